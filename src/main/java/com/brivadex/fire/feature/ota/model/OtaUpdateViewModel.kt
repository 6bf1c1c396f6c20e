/*
 * Passes OTA upgrade queries and file downloads to DataRepository and turns its chained onSuccess,
 * onError and onFinally handlers into the caller's callbacks.
 */
package com.brivadex.fire.feature.ota.model

import android.app.Application
import com.brivadex.fire.data.repository.DataRepository
import com.brivadex.fire.feature.base.BaseViewModel
import com.brivadex.fire.feature.ota.bean.OTA
import java.io.File
import kotlinx.coroutines.MainScope

class OtaUpdateViewModel(application: Application) : BaseViewModel(application) {

    fun getOTAUpgrade(params: Map<String, String>, success: (OTA) -> Unit, error: (Exception) -> Unit, finally: () -> Unit) {
        // A new MainScope is created for each request rather than reusing one.
        DataRepository.getOTAUpgrade(MainScope(), params)
            .onSuccess {
                success(it)
            }
            .onError{
                error(it)
            }
            .onFinally {
                finally()
            }
    }

    fun downloadFile(url: String,filepath: String, success: (File) -> Unit, error:() -> Unit) {
        DataRepository.downloadFile(url, filepath)
            .onSuccess { file ->
                success(file)
            }
            .onError {
                // The error callback takes no argument, so the cause of a failed download does not
                // reach the caller.
                error()
            }
    }
}
