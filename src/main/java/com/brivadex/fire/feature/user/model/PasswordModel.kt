/*
 * View model for the password screens. Each call sets the loading flag, hands the form parameters
 * to DataRepository and reports the result through the caller's success or onError callback. The
 * flag is cleared in the onFinally handler.
 */
package com.brivadex.fire.feature.user.model

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brivadex.fire.data.repository.DataRepository
import com.brivadex.fire.feature.base.BaseViewModel

class PasswordModel(application: Application) : BaseViewModel(application) {
    /**
     * Starts as false, becomes true before each request and is reset to false in that request's
     * onFinally handler.
     */
    private var _showLoading = MutableLiveData(false)
    /**
     * Screens observe this read-only view, so only this model can change the flag.
     */
    val showLoadingLiveData: LiveData<Boolean> get() = _showLoading

    fun getVerificationCode(params: Map<String, String>, success: () -> Unit, onError: () -> Unit) {
        _showLoading.value = true
        DataRepository.getVerificationCode(this, params)
            .onSuccess { success() }
            .onError { onError() }
            .onFinally { _showLoading.value = false }
    }

    fun resetPassword(params: Map<String, String>, success: () -> Unit, onError: () -> Unit) {
        _showLoading.value = true
        DataRepository.resetPassword(this, params)
            .onSuccess { success() }
            .onError { onError() }
            .onFinally { _showLoading.value = false }
    }
}
