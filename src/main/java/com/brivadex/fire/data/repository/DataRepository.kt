/*
 * Wraps the app's network API calls for accounts, agreements, areas and upgrades. Each call runs
 * in the caller's CoroutineScope through the inherited async helper and comes back as an
 * HttpCoroutine. Most methods build a parameter map or pass their arguments straight to api.
 * updateUserInfo can first compress and upload a local image, then put the returned URL into
 * params before sending the update. downloadFile returns a file already at the target path;
 * otherwise it streams the response body to disk and deletes the file if the copy fails.
 */
package com.brivadex.fire.data.repository

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Log

import com.brivadex.fire.di.api
import com.brivadex.fire.feature.base.appctx.appCtx
import com.brivadex.fire.feature.base.coroutine.Coroutine
import com.brivadex.fire.feature.ota.bean.AppVersion
import com.brivadex.fire.feature.ota.bean.OTA
import com.brivadex.fire.feature.user.bean.Agreement
import com.brivadex.fire.feature.user.bean.Area
import com.brivadex.fire.feature.user.bean.UploadInfo
import com.brivadex.fire.feature.user.bean.UserInfo

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.RandomAccessFile

import kotlinx.coroutines.CoroutineScope

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

object DataRepository : BaseDataRepository() {

    /**
     * deviceType is always sent as "1", and the password is passed on exactly as given.
     */
    fun login(scope: CoroutineScope, username: String, password: String): HttpCoroutine<UserInfo> {
        return async(scope) {
            val params = mapOf(
                "account" to username,
                "deviceType" to "1",
                "password" to password,
            )
            api.login(params)
        }
    }

    /**
     * The token is sent under the "id" key.
     */
    fun logOff(scope: CoroutineScope, userToken: String): HttpCoroutine<Unit> {
        return async(scope) {
            val params = mapOf(
                "id" to userToken
            )
            api.logOff(params)
        }
    }

    /**
     * Latitude and longitude are always sent as "0.0", whatever the real location is.
     */
    fun getInfo(scope: CoroutineScope): HttpCoroutine<UserInfo> {
        return async(scope) {
            val params = mapOf(
                "latitude" to "0.0",
                "longitude" to "0.0",
            )
            api.getInfo(params)
        }
    }

    fun getAgreement(scope: CoroutineScope): HttpCoroutine<Agreement> {
        return async(scope) {
            api.getAgreement()
        }
    }

    fun updatePassword(
        scope: CoroutineScope,
        md5CurPwd: String,
        md5NewPwd: String
    ): HttpCoroutine<Unit> {
        return async(scope) {
            api.updatePassword(md5CurPwd, md5NewPwd)
        }
    }

    fun updateName(
        scope: CoroutineScope,
        userName: String,
    ): HttpCoroutine<Unit> {
        return async(scope) {
            api.updateName(userName)
        }
    }

    fun getVerificationCode(scope: CoroutineScope, params: Map<String, String>): HttpCoroutine<Unit> {
        return async(scope) {
            api.getVerificationCode(params)
        }
    }

    fun register(scope: CoroutineScope, params: Map<String, String>): HttpCoroutine<Unit> {
        return async(scope) {
            api.register(params)
        }
    }

    fun getAreaList(scope: CoroutineScope): HttpCoroutine<List<Area>> {
        return async(scope) {
            api.getAreaList()
        }
    }

    fun resetPassword(scope: CoroutineScope, params: Map<String, String>): HttpCoroutine<Unit> {
        return async(scope) {
            api.resetPassword(params)
        }
    }

    fun bind(scope: CoroutineScope, params: Map<String, String>): HttpCoroutine<Unit> {
        return async(scope) {
            api.bind(params)
        }
    }

    /**
     * params must be mutable because "userPic" may be added to it, so the caller's own map is
     * changed.
     */
    fun updateUserInfo(scope: CoroutineScope, filepath:String?, params: HashMap<String, String>): HttpCoroutine<Unit> {
        return  async(scope) {
            Log.d("TAG", "updateUserInfo: ${filepath == null}")
            // Local images are compressed and uploaded first; remote URLs are left as they are
            if (filepath?.isNotEmpty() == true &&filepath.length > 1) {
                if (!filepath.startsWith("http")){
                    val file = File(filepath)
                    val directory = appCtx.filesDir
                    // Every call writes to the same temp.jpg in filesDir, replacing the previous
                    // contents.
                    val temp = File(directory, "temp.jpg")
                    compressAndSaveImage(file,temp,30)
                    val requestBody = temp.asRequestBody("multipart/form-data".toMediaType())
                    // The form field is "file", and it carries the original file's name rather
                    // than "temp.jpg".
                    val part = MultipartBody.Part.createFormData("file", file.name, requestBody)
                    val res = api.uploadAvatar(part)
                    // If result is not an UploadInfo, the cast throws and updateUserInfo is never
                    // sent.
                    params["userPic"] = (res.result as UploadInfo).url
                }
            }
            api.updateUserInfo(params)
        }
    }

    /**
     * quality is the JPEG quality, 0 to 100 (updateUserInfo uses 30). If decodeFile cannot decode
     * the image it returns null, and compress then throws after outputFile has already been
     * created.
     */
    fun compressAndSaveImage(imageFile: File, outputFile: File, quality: Int) {
        // Decode the image file into a Bitmap
        val originalBitmap = BitmapFactory.decodeFile(imageFile.path)

        // Create a FileOutputStream to write the compressed image
        val outputStream = FileOutputStream(outputFile)

        try {
            // Compress the Bitmap to JPEG format with the specified quality
            originalBitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)
            outputStream.flush()
        } finally {
            // Ensure the stream is closed
            outputStream.close()
        }
    }

    fun getAppUpgrade(scope: CoroutineScope, params: Map<String, String>): HttpCoroutine<AppVersion> {
        return async(scope) {
            api.getAppUpgrade(params)
        }
    }

    fun getOTAUpgrade(scope: CoroutineScope, params: Map<String, String>): HttpCoroutine<OTA> {
        return async(scope) {
            api.getOTAUpgrade(params)
        }
    }

    /**
     * No scope is passed here; the work runs through Coroutine.async. Any file already at filepath
     * is returned as-is, with no check of its contents.
     */
    fun downloadFile(url: String, filepath: String): Coroutine<File> {
        return Coroutine.async {
            val targetFile = File(filepath)
            return@async if (targetFile.exists()) {
                targetFile
            } else {
                val responseBody = api.download(url).body() ?: throw IOException("ResponseBody is null")
                // Opening in "rw" mode creates the file, and writes start at offset 0.
                val randomAccessFile = RandomAccessFile(filepath, "rw")
                val inputStream = responseBody.byteStream()
                val buffer = ByteArray(8192)
                val bufferedInputStream = BufferedInputStream(inputStream, 8192)
                // This flag is set only after the whole body is copied, so the finally block can
                // tell success from failure.
                var completed = false

                try {
                    var bytesRead: Int
                    // read returns -1 at end of stream; also stores each count in bytesRead so
                    // that only the filled part of the buffer is written.
                    while (bufferedInputStream.read(buffer, 0, buffer.size).also { bytesRead = it } != -1) {
                        randomAccessFile.write(buffer, 0, bytesRead)
                    }
                    completed = true
                } finally {
                    inputStream.close()
                    randomAccessFile.close()
                    bufferedInputStream.close()
                    // A partly written file is deleted so that a later call does not return it
                    // through the exists() shortcut.
                    if (!completed) targetFile.delete()
                }

                targetFile
            }
        }
    }


}
