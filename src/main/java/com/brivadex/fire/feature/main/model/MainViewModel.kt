/*
 * Holds the main screen's shared UI state as Compose state: the login session, the user profile,
 * the loading and snack bar flags, and the first-open flag. Login checks its input locally, stores
 * the returned token in AppConfig, then calls getInfo, which loads the profile only when a token
 * exists. Logout and logOff clear the token and reset userInfo. Messages are string resource ids
 * shown through toggleSnackBar, and the BLE calls pass straight to BleDataSource.
 */
package com.brivadex.fire.feature.main.model

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brivadex.fire.R
import com.brivadex.fire.data.ble.BleDataSource
import com.brivadex.fire.data.repository.DataRepository
import com.brivadex.fire.feature.home.model.HomeViewModel
import com.brivadex.fire.feature.user.bean.UserInfo
import com.brivadex.fire.shared.AppConfig
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@HiltViewModel
class MainViewModel @Inject constructor(
    private val bleDataSource: BleDataSource,
    val homeViewModel: HomeViewModel
) : ViewModel() {

    var showSnackBar: Boolean by mutableStateOf(false)
    var snackBarMsg: Int by mutableStateOf(0)

    private var showSnackBarJob: Job? = null
    var userInfo: UserInfo by mutableStateOf(UserInfo())
    var showLoading: Boolean by mutableStateOf(false)

    var showDeleteAccountSnackBar: Boolean by mutableStateOf(false)
    /**
     * The backing state starts from AppConfig so Compose can observe it, and the firstOpen setter
     * writes to both so the stored value and the UI stay in step.
     */
    private var _firstOpen: Boolean by mutableStateOf(AppConfig.firstOpen)
    var firstOpen: Boolean
        get() = _firstOpen
        set(value) {
            _firstOpen = value
            AppConfig.firstOpen = value
        }

    var justView:Boolean by mutableStateOf(false)
    fun disConnectDevice() {
        bleDataSource.disConnectDevice()
    }

    fun stopScanDevice() {
        bleDataSource.stopScan()
    }


    /**
     * A token saved from an earlier session brings back the profile when the model is created,
     * without a new login.
     */
    init {
        getInfo()
    }

     fun getInfo(){
        // With no token, no request is made and userInfo stays an empty UserInfo().
        AppConfig.token?.let {
            viewModelScope.launch {
                DataRepository.getInfo(this)
                    .onSuccess {
                        userInfo = it
                        AppConfig.user = it
                    }
            }
        }
    }

    fun login(userName: String, password: String) {
        showLoading = true
        // Empty fields are rejected before any request, and each path clears the showLoading flag
        // that was set just above.
        if (userName.isEmpty()) {
            snackBarMsg = R.string.account_cannot_be_empty
            toggleSnackBar(true)
            showLoading = false
            return
        }
        if (password.isEmpty()) {
            snackBarMsg = R.string.pwd_error_hint
            toggleSnackBar(true)
            showLoading = false
            return
        }
        viewModelScope.launch {
            DataRepository.login(this, userName, password)
                .onSuccess{
                    // The token must be stored first, because getInfo reads AppConfig.token and
                    // would skip the request without it.
                    AppConfig.token = it.userToken
                    getInfo()
                    showLoading = false
                }
                .onError {
                    snackBarMsg = R.string.login_failed
                    toggleSnackBar(true)
                    showLoading = false
                }
                .onFinally {
                    showLoading = false
                }

        }
    }

    fun logOff(){
        val id = userInfo.id
        // If no profile has been loaded, logOff does nothing.
        if(id != null){
            showLoading = true
            viewModelScope.launch {
                DataRepository.logOff(this,id)
                    .onSuccess{
                        AppConfig.token = null
                        userInfo = UserInfo()
                        showLoading = false
                    }
                    .onError {
                        showLoading = false
                    }
                    .onFinally {
                        showLoading = false
                    }
            }
        }
    }

    fun logout() {
        // Only local session state is cleared here, and no server request is made.
        AppConfig.token = null
        userInfo = UserInfo()
    }

    fun toggleSnackBar(show: Boolean) {
        if (show) {
            showSnackBar = true
            // Cancelling the pending hide job restarts the timer, so a second message shown 0.8 s
            // after the first stays up a full second instead of vanishing after 0.2 s.
            showSnackBarJob?.cancel()
            // hide the snack bar again after one second
            showSnackBarJob = viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    delay(1000)
                    showSnackBar = false
                }
            }
        } else {
            showSnackBar = false
            showSnackBarJob?.cancel()
        }

    }

    /**
     * This model never calls release itself.
     */
    fun release() {
        bleDataSource.release()
    }

}
