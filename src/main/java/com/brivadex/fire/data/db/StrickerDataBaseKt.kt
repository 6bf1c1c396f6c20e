/*
 * Holds the one stricker database, built on first access through synchronized lazy.
 */
@file:JvmName("StrickerDataBaseKt")

package com.brivadex.fire.data.db

val strickerDb : StrickerDataBase by lazy { StrickerDataBase.createStricker() }
