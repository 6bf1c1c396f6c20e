/*
 * A Hilt view model that scans for BLE devices, connects to the chosen one, subscribes to its
 * notifications and, for Kestrel variants, handles a password check before navigation. Scan
 * results go into a Compose list and scan progress into a Compose flag, while connection outcomes
 * are pushed as SearchDeviceUiState values through a StateFlow for the screen to react to. After a
 * successful connect, notifications are enabled before any password is written, so the device's
 * reply arrives through onCharacteristicChanged. Saved passwords are read from AppConfig once,
 * when the view model is built, and written back as JSON on every update.
 */
package com.brivadex.fire.feature.search.model

import android.app.Application
import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.reflect.TypeToken
import com.brivadex.fire.R
import com.brivadex.fire.data.GlobalData
import com.brivadex.fire.data.ble.BleDataSource
import com.brivadex.fire.data.ble.CHARACTERISTIC_UUID_WRITE
import com.brivadex.fire.data.ble.CLIENT_CHARACTERISTIC_CONFIG
import com.brivadex.fire.data.ble.CLIENT_CHARACTERISTIC_CONFIG_STRICKER
import com.brivadex.fire.data.ble.CodeHelper
import com.brivadex.fire.data.ble.SERVICE_UUID_COMMUNICATION
import com.brivadex.fire.data.ble.SERVICE_UUID_COMMUNICATION_STRICKER
import com.brivadex.fire.data.ble.bean.BlePwdBean
import com.brivadex.fire.data.ble.bean.BleRssiDevice
import com.brivadex.fire.feature.base.BaseActivity
import com.brivadex.fire.feature.base.viewbinding.GSON
import com.brivadex.fire.feature.kestrel.data.KestrelCommand
import com.brivadex.fire.feature.search.view.SearchDeviceUiState
import com.brivadex.fire.shared.AppConfig
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

@HiltViewModel
class DeviceListViewModel @Inject constructor(
    private val bleDataSource: BleDataSource
) : ViewModel() {

    companion object {
        private const val TAG = "DeviceListNewViewModel"
    }

    /**
     * Holds one event or state at a time, so each new assignment replaces the previous one; it
     * starts with the connect dialog hidden.
     */
    private val _uiState = MutableStateFlow<SearchDeviceUiState>(
        SearchDeviceUiState.ToggleConnectDialog(false)
    )

    val uiState: StateFlow<SearchDeviceUiState> = _uiState

    var isScanning by mutableStateOf(false)
        private set

    /**
     * Filled only by the scan callback in startScan and emptied by clearDeviceList.
     */
    var deviceList = mutableStateListOf<BleRssiDevice>()
        private set

    private var blePwdJson: String? = AppConfig.blePwdData
    /**
     * Parsed once at construction; an empty or missing stored string yields an empty list, and
     * later changes live only here until updatePwdList saves them again.
     */
    private val pwdList: ArrayList<BlePwdBean> = if (blePwdJson.isNullOrEmpty()) ArrayList()
    else GSON.fromJson(blePwdJson, object : TypeToken<ArrayList<BlePwdBean>>() {}.type)

    /**
     * Resets the data source's device info and pending task queue as well as the visible list, so
     * a new scan starts with no leftover results or queued commands.
     */
    fun clearDeviceList() {
        bleDataSource.clearDeviceInfo()
        bleDataSource.clearTaskQueue()
        deviceList.clear()
    }

    fun getConnectedDeviceMac(): String? {
        return bleDataSource.getDeviceAddress()
    }

    /**
     * Order matters: a device flagged V2Button gets kestrel_v2_se even if V3Button is also set,
     * while V2Red or V3Red without a button flag fall to search_device_title; null means no title
     * for the current device type.
     */
    fun fetchSearchTitleId() = when {
        GlobalData.isV2Red || GlobalData.isV3Red ||
                GlobalData.isV2Button || GlobalData.isV3Button -> when {
            GlobalData.isV2Button -> R.string.kestrel_v2_se
            GlobalData.isV3Button -> R.string.kestrel_v3_se
            else -> R.string.search_device_title
        }
        GlobalData.isStricker -> R.string.tracer_unit
        GlobalData.isStrickerSmoke -> R.string.flare_bt_smoke
        else -> null
    }

    fun initBle(application: Application, vararg scanDeviceNames: String) {
        bleDataSource.updateFilterName(application, *scanDeviceNames)
    }

    private suspend fun hasScanPermission(activity: BaseActivity): Boolean {
        return bleDataSource.hasScanPermission(activity, viewModelScope)
    }

    fun startScan(activity: BaseActivity) {
        viewModelScope.launch {
            // Runs before the permission check, so old results disappear even when scanning cannot
            // start.
            clearDeviceList()

            if (hasScanPermission(activity)) {
                bleDataSource.startScanDevice(
                    onScanStart = {
                        isScanning = true
                    },
                    onDeviceFound = { address, name ->
                        deviceList.add(BleRssiDevice(address, name))
                    },
                    onScanFinish = {
                        isScanning = false
                    },
                    onScanFail = {
                        isScanning = false
                    }
                )
            } else {
                // Keeps the flag false when permission is denied, since no scan callback will run
                // to reset it.
                isScanning = false
                Log.d(TAG, "请检查权限、检查GPS开关、检查蓝牙开关")
            }
        }
    }

    fun stopScan() {
        bleDataSource.stopScan()
    }

    /**
     * Builds a device with an empty name, because connecting needs only the address.
     */
    fun connect(address: String) {
        connect(BleRssiDevice(address, ""))
    }

    /**
     * Does nothing when the device or its address is null; the Stricker flags choose which service
     * and descriptor UUIDs receive the notification subscription.
     */
    fun connect(bleDevice: BleRssiDevice?) {
        bleDevice?.bleAddress?.let { address ->
            bleDataSource.connectDevice(
                deviceAddress = address,
                onConnectStart = {
                    _uiState.value = SearchDeviceUiState.ToggleConnectDialog(true)
                },
                onConnectFail = {
                    _uiState.value = SearchDeviceUiState.ShowToast(R.string.ble_connect_error)
                    _uiState.value = SearchDeviceUiState.ToggleConnectDialog(false)
                },
                onConnectSuccess = { repliedMac, _ ->
                    _uiState.value = SearchDeviceUiState.ToggleConnectDialog(false)
                    bleDataSource.notifyDevice(
                        repliedMac,
                        if (!GlobalData.isStricker && !GlobalData.isStrickerSmoke)
                            SERVICE_UUID_COMMUNICATION
                        else SERVICE_UUID_COMMUNICATION_STRICKER,
                        if (!GlobalData.isStricker && !GlobalData.isStrickerSmoke)
                            CLIENT_CHARACTERISTIC_CONFIG
                        else CLIENT_CHARACTERISTIC_CONFIG_STRICKER,
                        onNotifySuccess = {
                            if (GlobalData.isV2Red || GlobalData.isV2Button ||
                                GlobalData.isV3Red || GlobalData.isV3Button
                            ) {
                                // Reuse a stored password for this device if there is one, otherwise ask for it
                                val bindobj = pwdList.firstOrNull {
                                    // The empty check stops a blank replied MAC from matching a
                                    // saved entry whose mac is also blank.
                                    it.mac == repliedMac && repliedMac.isNotEmpty()
                                }

                                // A stored non-empty password is sent straight away as a checkPwd
                                // command; the result comes back through onCharacteristicChanged
                                // below.
                                if (bindobj != null && bindobj.pwd.isNotEmpty()) {
                                    writeData(
                                        SERVICE_UUID_COMMUNICATION,
                                        CHARACTERISTIC_UUID_WRITE,
                                        CodeHelper.get().checkPwd(bindobj.pwd)
                                    )
                                } else {
                                    // No usable saved password, so the screen must ask the user,
                                    // who is expected to supply one via updatePwdList and
                                    // writeData.
                                    _uiState.value = SearchDeviceUiState.ShowPasswordDialog
                                }
                            } else {
                                // Devices that are not Kestrel variants need no password and go
                                // straight to the next screen.
                                _uiState.value = SearchDeviceUiState.StartActivity
                            }
                        },
                        onCharacteristicChanged = { byteArray ->
                            if (byteArray[0] == KestrelCommand.Receive.CHECK_PWD.toByte()) {
                                // The second byte is the check result: zero shows the error hint,
                                // any other value, such as 1, continues to
                                // StartActivityByFirstWarning.
                                if (byteArray[1].toString().toInt() == 0) {
                                    _uiState.value = SearchDeviceUiState.ShowErrorHintDialog
                                } else {
                                    _uiState.value = SearchDeviceUiState.StartActivityByFirstWarning
                                }
                            }
                        }
                    )
                }
            )
        }
    }

    fun disConnect() {
        bleDataSource.disConnectDevice()
    }

    fun close() {
        bleDataSource.release()
    }

    fun writeData(
        serviceUUID: String,
        characteristicUUID: String,
        data: ByteArray
    ) {
        bleDataSource.sendCommand(serviceUUID, characteristicUUID, data)
    }

    /**
     * An existing entry is found by equality with blePwd; otherwise a new entry is created for the
     * currently connected address, and if no address is known the list is left unchanged but still
     * saved.
     */
    fun updatePwdList(blePwd: BlePwdBean, newPassword: String) {
        if (pwdList.contains(blePwd)) {
            pwdList[pwdList.indexOf(blePwd)].pwd = newPassword
        } else {
            bleDataSource.getDeviceAddress()?.let {
                pwdList.add(BlePwdBean(it, newPassword))
            }
        }
        // Serializes the whole list and stores it, so the next view model instance loads the
        // updated passwords.
        blePwdJson = GSON.toJson(pwdList)
        AppConfig.blePwdData = blePwdJson
    }

    fun isDeviceConnected(device: BleRssiDevice): Boolean {
        return bleDataSource.isDeviceConnected(device)
    }
}
