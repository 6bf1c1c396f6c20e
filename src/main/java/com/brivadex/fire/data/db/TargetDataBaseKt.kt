/*
 * Holds the one target database, built on first access through lazy.
 */
@file:JvmName("TargetDataBaseKt")

package com.brivadex.fire.data.db

val targetDb: TargetDataBase by lazy { TargetDataBase.createTarget() }
