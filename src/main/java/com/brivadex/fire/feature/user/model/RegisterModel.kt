/*
 * View model for registration. getVerificationCode and register set the loading flag, pass the
 * form parameters to DataRepository and call success or onError. They clear the flag in onFinally.
 * getAreaList loads the list of areas to choose from.
 */
package com.brivadex.fire.feature.user.model

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brivadex.fire.data.repository.DataRepository
import com.brivadex.fire.feature.base.BaseViewModel
import com.brivadex.fire.feature.user.bean.Area

class RegisterModel(application: Application) : BaseViewModel(application) {
    /**
     * Starts as false and is switched only by the two form requests.
     */
    private var _showLoading = MutableLiveData(false)
    val showLoadingLiveData: LiveData<Boolean> get() = _showLoading

    fun getVerificationCode(params: Map<String, String>, success: () -> Unit, onError: () -> Unit) {
        _showLoading.value = true
        DataRepository.getVerificationCode(this, params)
            .onSuccess { success() }
            .onError { onError() }
            .onFinally { _showLoading.value = false }
    }

    fun register(params: Map<String, String>, success: () -> Unit, onError: () -> Unit) {
        _showLoading.value = true
        DataRepository.register(this, params)
            .onSuccess { success() }
            .onError { onError() }
            .onFinally { _showLoading.value = false }
    }

    /**
     * Does not change the loading flag and passes no error callback. success receives the area
     * list exactly as DataRepository returns it.
     */
    fun getAreaList(success: (List<Area>) -> Unit) {
        DataRepository.getAreaList(this)
            .onSuccess { success(it) }
    }
}
