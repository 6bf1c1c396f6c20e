/*
 * Wraps three repository requests (verification code, bind, user info update) for the settings
 * screens and keeps one shared loading flag. Each request sets the flag to true, passes the
 * repository's success and error results to the caller's lambdas, and sets the flag back to false
 * in the onFinally handler. The screen observes showLoadingLiveData to show or hide its spinner.
 */
package com.brivadex.fire.feature.setting.model

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.brivadex.fire.data.repository.DataRepository
import com.brivadex.fire.feature.base.BaseViewModel
import java.util.HashMap

class SettingViewModel(application: Application): BaseViewModel(application) {

    /**
     * Only this class writes this flag, and observers see it through the read-only LiveData below.
     */
    private var _showLoading: MutableLiveData<Boolean> = MutableLiveData(false)

    val showLoadingLiveData: LiveData<Boolean>
        get() = _showLoading

    /**
     * 获取验证码
     */
    fun getVerificationCode(params: Map<String, String>, success: () -> Unit, onError: () -> Unit) {
        // The flag is raised before the request starts so the spinner shows while waiting; setting
        // .value directly means this must be called on the main thread.
        _showLoading.value = true
        DataRepository.getVerificationCode(this, params)
            .onSuccess { success() }
            .onError { onError() }
            .onFinally { _showLoading.value = false }
    }

    /**
     * 绑定
     */
    fun bind(params: Map<String, String>, success: () -> Unit, onError: () -> Unit){
        _showLoading.value = true
        DataRepository.bind(this, params)
            .onSuccess { success() }
            .onError { onError() }
            .onFinally { _showLoading.value = false }
    }

    /**
     * 修改用户信息
     */
    fun updateUserInfo(filepath: String?, params: HashMap<String, String>, success: () -> Unit, onError: () -> Unit) {
        _showLoading.value = true
        // filepath may be null and is passed on as it is, together with params.
        DataRepository.updateUserInfo(this, filepath, params)
            .onSuccess { success() }
            .onError { onError() }
            .onFinally { _showLoading.value = false }
    }
}
