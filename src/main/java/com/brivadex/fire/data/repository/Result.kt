package com.brivadex.fire.data.repository

import com.google.gson.annotations.SerializedName

/**
 * 统一请求包装类
 * @param status 请求状态码
 * @param info 提示信息
 * @param result 数据主体（使用 SerializedName 兼容不同命名）
 * @param success 请求是否成功
 */
data class Result<T>(
    @SerializedName("code") val status: Int,
    @SerializedName(value = "result", alternate = ["data"]) val result: T,
    @SerializedName(value = "message") val info: String?,
    val success: Boolean
)
