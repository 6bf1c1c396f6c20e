/*
 * Lets Room persist three list types as JSON strings. Each from method writes a list with Gson,
 * and each to method parses it back through a TypeToken that keeps the element type.
 */
package com.brivadex.fire.data.db

import androidx.room.TypeConverter
import com.brivadex.fire.feature.target.bean.HitResult
import com.brivadex.fire.feature.target.bean.TargetInfo
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Stores the list fields of Player as JSON text columns of target.db.
 */
class TargetConverters {

    private val gson = Gson()

    @TypeConverter
    fun fromTargetInfoList(list: MutableList<TargetInfo>): String = gson.toJson(list)

    @TypeConverter
    fun toTargetInfoList(json: String): MutableList<TargetInfo> =
        gson.fromJson(json, object : TypeToken<MutableList<TargetInfo>>() {}.type) ?: mutableListOf()

    @TypeConverter
    fun fromHitResultList(list: MutableList<HitResult>): String = gson.toJson(list)

    @TypeConverter
    fun toHitResultList(json: String): MutableList<HitResult> =
        gson.fromJson(json, object : TypeToken<MutableList<HitResult>>() {}.type) ?: mutableListOf()

    @TypeConverter
    fun fromStringList(list: MutableList<String>): String = gson.toJson(list)

    @TypeConverter
    fun toStringList(json: String): MutableList<String> =
        gson.fromJson(json, object : TypeToken<MutableList<String>>() {}.type) ?: mutableListOf()
}
