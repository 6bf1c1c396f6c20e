/*
 * Declares the Retrofit endpoints the app calls; Http.kt builds a proxy from this interface, and
 * each suspend call becomes an HTTP request on the shared client. Most calls send a string map as
 * the JSON body through the Gson converter and get back a Result wrapping the parsed payload. The
 * download call instead returns the raw streamed Response.
 */
package com.brivadex.fire.di

import com.brivadex.fire.data.repository.Result
import com.brivadex.fire.feature.ota.bean.AppVersion
import com.brivadex.fire.feature.ota.bean.OTA
import com.brivadex.fire.feature.user.bean.Agreement
import com.brivadex.fire.feature.user.bean.Area
import com.brivadex.fire.feature.user.bean.UploadInfo
import com.brivadex.fire.feature.user.bean.UserInfo
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.QueryMap
import retrofit2.http.Streaming
import retrofit2.http.Url

interface Api {

    @POST("/api/v1/user/getVerificationCode")
    suspend fun getVerificationCode(@Body params: Map<String, String?>?): Result<Unit>

    @POST("/api/v1/user/register")
    suspend fun register(@Body params: Map<String, String?>?): Result<Unit>

    @POST("/api/v1/user/resetUserPwd")
    suspend fun resetPassword(@Body params: Map<String, String?>?): Result<Unit>

    @POST("/api/v1/user/login")
    suspend fun login(@Body params: Map<String, String?>?): Result<UserInfo>

    @POST("/api/v1/user/updateUserInfo")
    suspend fun updateUserInfo(@Body params: Map<String, String?>?): Result<Unit>

    /**
     * Multipart upload: the caller builds the single part, including its form name and media type,
     * so this endpoint adds no field name of its own.
     */
    @POST("/api/v1/file/upload")
    @Multipart
    suspend fun uploadAvatar(@Part part: MultipartBody.Part): Result<UploadInfo>

    @POST("/api/v1/user/bindAccount")
    suspend fun bind(@Body params: Map<String, String?>?): Result<Unit>

    /**
     * This DELETE carries no body, so the map entries are sent as query parameters.
     */
    @DELETE("/api/v1/user/delete")
    suspend fun logOff(@QueryMap params: Map<String, String?>?): Result<Unit>

    @POST("/api/v1/user/getUserInfo")
    suspend fun getInfo(@Body params: Map<String, String?>?): Result<UserInfo>

    @POST("/api/v1/user/getAgreement")
    suspend fun getAgreement(): Result<Agreement>

    @GET("/api/v1/area/list")
    suspend fun getAreaList(): Result<List<Area>>

    @POST("/api/v1/ota/getOTAUpgrade")
    suspend fun getOTAUpgrade(@Body params: Map<String, String?>?): Result<OTA>

    @POST("/api/v1/appInfo/getAppUpgrade")
    suspend fun getAppUpgrade(@Body params: Map<String, String?>?): Result<AppVersion>

    @Streaming
    @GET
    suspend fun download(@Url url: String): Response<ResponseBody>

    /**
     * Both of these calls send form fields rather than a JSON map, under a different path prefix,
     * and the strings go out exactly as passed in.
     */
    @FormUrlEncoded
    @POST("/app/user/editUserPassword")
    suspend fun updatePassword(
        @Field("userPassword") md5CurPwd: String,
        @Field("newUserPassword") md5NewPwd: String
    ): Result<Unit>

    @FormUrlEncoded
    @POST("/app/user/editUserInfo")
    suspend fun updateName(
        @Field("userName") userName: String,
    ): Result<Unit>

}
