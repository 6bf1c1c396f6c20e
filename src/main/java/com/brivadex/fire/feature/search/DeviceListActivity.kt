/*
 * Sets up a BLE device search screen. It picks the device-name filters from whichever device type
 * is selected in GlobalData, hands them to the view model, and shows a Compose list of scanned
 * devices. initData configures BLE and stops scanning, and initEvent then collects the view
 * model's uiState and sets the content, whose effect starts the scan. Tapping a connected device
 * opens a main screen directly, while other taps ask the view model to connect. The password
 * dialog writes a check command to the device, and later states decide whether that dialog, a
 * toast or a main screen appears.
 */
package com.brivadex.fire.feature.search

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.lifecycleScope
import com.brivadex.fire.ESHOOTERApplication
import com.brivadex.fire.R
import com.brivadex.fire.data.DeviceType
import com.brivadex.fire.data.GlobalData
import com.brivadex.fire.data.ble.CHARACTERISTIC_UUID_WRITE
import com.brivadex.fire.data.ble.CodeHelper
import com.brivadex.fire.data.ble.SERVICE_UUID_COMMUNICATION
import com.brivadex.fire.data.ble.bean.BlePwdBean
import com.brivadex.fire.feature.base.utils.StatusBarUtils
import com.brivadex.fire.feature.base.viewbinding.toastOnUi
import com.brivadex.fire.feature.kestrel.KestrelMainActivity
import com.brivadex.fire.feature.search.model.DeviceListViewModel
import com.brivadex.fire.feature.search.view.DeviceListContent
import com.brivadex.fire.feature.search.view.SearchDeviceUiState
import com.brivadex.fire.feature.stricker.StrickerMainActivityNew
import com.brivadex.fire.shared.widget.PwdDialog
import com.brivadex.fire.shared.widget.finishWithAnim
import com.brivadex.fire.feature.base.BaseActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Hilt injects this activity through the generated Hilt_DeviceListActivity base, which is what
 * makes the viewModels() delegate below able to build a Hilt view model.
 */
@AndroidEntryPoint(BaseActivity::class)
class DeviceListActivity : Hilt_DeviceListActivity() {

    /**
     * Scoped to this activity by viewModels(), so the same instance survives configuration changes
     * and is shared by initData, the state collector and the Compose callbacks.
     */
    private val viewModel: DeviceListViewModel by viewModels()

    /**
     * Overridden with no body; all setup for this screen lives in initData and initEvent.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // empty
    }

    override fun initData() {
        // Branches are tested top to bottom and only the first true predicate configures BLE, so
        // their order matters if more than one GlobalData check could hold at once. Some types
        // pass several names, for example four for V2 red and two for V2 button, and the smoke
        // variant adds a literal name after its enum name.
        when {
            GlobalData.isV3Red() -> {
                viewModel.initBle(
                    application = ESHOOTERApplication.instance,
                    DeviceType.DEVICE_TYPE_V3.bleName
                )
            }

            GlobalData.isStricker() -> {
                viewModel.initBle(
                    application = ESHOOTERApplication.instance,
                    DeviceType.DEVICE_TYPE_STRICKER.bleName
                )
            }

            GlobalData.isStrickerSmoke() -> {
                viewModel.initBle(
                    application = ESHOOTERApplication.instance,
                    DeviceType.DEVICE_TYPE_STRICKER_SMOKE.bleName, "Smoke tracer uni"
                )
            }

            GlobalData.isV2Button() -> {
                viewModel.initBle(
                    application = ESHOOTERApplication.instance,
                    DeviceType.DEVICE_TYPE_V2_SE.bleName, DeviceType.DEVICE_TYPE_V2_SE_HIGH.bleName
                )
            }

            GlobalData.isV3Button() -> {
                viewModel.initBle(
                    application = ESHOOTERApplication.instance,
                    DeviceType.DEVICE_TYPE_V3_SE.bleName
                )
            }

            GlobalData.isV2Red() -> {
                viewModel.initBle(
                    application = ESHOOTERApplication.instance,
                    DeviceType.DEVICE_TYPE_V2.bleName,
                    DeviceType.DEVICE_TYPE_V2_COPY_RIGHT.bleName,
                    DeviceType.DEVICE_TYPE_V2_COPY_RIGHT_RED.bleName,
                    DeviceType.DEVICE_TYPE_V2_COPY_RIGHT_4PIN.bleName
                )
            }

            else -> {
                viewModel.initBle(
                    application = ESHOOTERApplication.instance,
                    ""
                )
            }
        }
        // Stops any scan right after configuring BLE; scanning is started from the LaunchedEffect
        // in initEvent and from the refresh callback.
        viewModel.stopScan()
    }

    override fun initEvent() {
        StatusBarUtils.transparentStatusBar(this, false)
        // Collection is tied to lifecycleScope, so it ends with the activity; collectLatest drops
        // unfinished handling of a state when a newer one arrives.
        lifecycleScope.launch {
            viewModel.uiState.collectLatest { state ->
                when (state) {
                    SearchDeviceUiState.CheckPermission -> {
                    }

                    // Sets the failure hint whether or not the dialog is open, and shows it only
                    // when hidden, so a failed check always leaves the dialog visible with the
                    // hint.
                    SearchDeviceUiState.ShowErrorHintDialog -> {
                        if (pwdDialog.isShowing)
                            pwdDialog.setHint(getString(R.string.check_pwd_fail_hint))
                        else {
                            pwdDialog.setHint(getString(R.string.check_pwd_fail_hint))
                            pwdDialog.show()
                        }
                    }

                    SearchDeviceUiState.ShowPasswordDialog -> {
                        // The first access here builds the lazy pwdDialog.
                        pwdDialog.show()
                    }

                    is SearchDeviceUiState.ShowToast -> {
                        toastOnUi(state.strId)
                    }

                    SearchDeviceUiState.StartActivity -> {
                        // Both Stricker types open StrickerMainActivityNew and every other type
                        // opens KestrelMainActivity; this activity is not finished, so back
                        // returns to the list.
                        if (GlobalData.deviceType == DeviceType.DEVICE_TYPE_STRICKER || GlobalData.deviceType == DeviceType.DEVICE_TYPE_STRICKER_SMOKE) {
                            startActivity(
                                Intent(
                                    this@DeviceListActivity,
                                    StrickerMainActivityNew::class.java
                                )
                            )
                        } else {
                            startActivity(
                                Intent(
                                    this@DeviceListActivity,
                                    KestrelMainActivity::class.java
                                )
                            )
                        }
                    }

                    SearchDeviceUiState.StartActivityByFirstWarning -> {
                        // When the password dialog is open, the entered password is stored against
                        // the connected device's MAC, skipped if that MAC is null, and Kestrel
                        // opens with FIRST_CAL_WARNING set to true. When the dialog is closed,
                        // Kestrel opens with no extra.
                        if (pwdDialog.isShowing) {
                            viewModel.getConnectedDeviceMac()?.let {
                                viewModel.updatePwdList(
                                    BlePwdBean(
                                        it,
                                        pwdDialog.pwd1
                                    ), pwdDialog.pwd1
                                )
                            }
                            pwdDialog.dismiss()
                            val intent =
                                Intent(
                                    this@DeviceListActivity,
                                    KestrelMainActivity::class.java
                                )
                            intent.putExtra("FIRST_CAL_WARNING", true)
                            startActivity(intent)
                        } else {
                            startActivity(
                                Intent(
                                    this@DeviceListActivity,
                                    KestrelMainActivity::class.java
                                )
                            )
                        }

                    }

                    is SearchDeviceUiState.ToggleConnectDialog -> {
                        // The flag's value picks between showing and dismissing the connection
                        // dialog.
                        if (state.show) {
                            showConnectionDialog()
                        } else {
                            dismissConnectionDialog()
                        }
                    }

                    else -> {
                        // ignore
                    }
                }
            }
        }

        setContent {
            // LaunchedEffect keyed on Unit runs once when this content enters composition, so the
            // scan starts once per composition; later scans come only from refreshCallback.
            LaunchedEffect(Unit) {
                viewModel.startScan(activity = this@DeviceListActivity)
            }
            // The list, scanning flag and title id all come from the view model, so the screen
            // shows whatever the view model currently holds.
            DeviceListContent(
                deviceList = viewModel.deviceList,
                isScanning = viewModel.isScanning,
                titleId = viewModel.fetchSearchTitleId(),
                onBackPressed = {
                    finishWithAnim()
                },
                invokePreview = {
                    if (GlobalData.deviceType == DeviceType.DEVICE_TYPE_STRICKER || GlobalData.deviceType == DeviceType.DEVICE_TYPE_STRICKER_SMOKE) {
                        // Preview opens the same main screen as a real connection, picked by
                        // device type, with "preview" set to true and no device connected.
                        startActivity(
                            Intent(
                                this@DeviceListActivity,
                                StrickerMainActivityNew::class.java
                            ).apply {
                                putExtra("preview", true)
                            }
                        )
                    } else {
                        startActivity(
                            Intent(
                                this@DeviceListActivity,
                                KestrelMainActivity::class.java
                            )
                                .apply {
                                    putExtra("preview", true)
                                })
                    }
                },
                refreshCallback = { viewModel.startScan(activity = this@DeviceListActivity) },
                onItemClick = { device ->
                    if (viewModel.isDeviceConnected(device)) {
                        // An already connected device skips connecting and opens the main screen
                        // by the same Stricker-or-Kestrel rule used for StartActivity.
                        Log.d("TAG", "initEvent: isDeviceConnected")
                        if (GlobalData.deviceType == DeviceType.DEVICE_TYPE_STRICKER || GlobalData.deviceType == DeviceType.DEVICE_TYPE_STRICKER_SMOKE) {
                            startActivity(
                                Intent(
                                    this@DeviceListActivity,
                                    StrickerMainActivityNew::class.java
                                )
                            )
                        } else {
                            startActivity(
                                Intent(
                                    this@DeviceListActivity,
                                    KestrelMainActivity::class.java
                                )
                            )
                        }
                    } else {
                        // Only unconnected devices reach connect; this activity reacts to the
                        // connection only through the uiState values collected above.
                        viewModel.connect(bleDevice = device)
                    }
                }
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // The list is emptied each time the activity resumes, for example on return from a main
        // screen, and refills only from later scan results.
        viewModel.clearDeviceList()
    }

    /**
     * Lazy so the dialog is built once, on first use, after the activity exists and can supply its
     * context and strings; the cancel listener does nothing.
     */
    private val pwdDialog: PwdDialog by lazy {
        PwdDialog.Builder(this)
            .setTitle(getString(R.string.password))
            .setPwd1Hint(getString(R.string.password_init_hint))
            .setcCancelListener { }
            .setOkListener(object : PwdDialog.OnOkClickListener {
                // pwd2 is ignored. The regex allows zero or more digits, so it is the length test
                // that requires exactly six: "123456" passes, "12345a" fails the regex and "12345"
                // fails the length. An accepted password is encoded by CodeHelper.checkPwd and
                // written to the write characteristic of the communication service.
                override fun okClickListener(pwd1: String, pwd2: String) {
                    // only a six-digit numeric password is sent to the device
                    if (pwd1.length == 6 && pwd1.matches(Regex("[0-9]*"))) {
                        viewModel.writeData(
                            SERVICE_UUID_COMMUNICATION, CHARACTERISTIC_UUID_WRITE,
                            CodeHelper.get().checkPwd(pwd1)
                        )

                    } else {
                        // A rejected password only raises a toast; nothing is written to the
                        // device.
                        toastOnUi(getString(R.string.pwd_check_hint))
                    }
                }

            }).build()
    }

    override fun onBackPressed() {
        // finishWithAnim runs after the default back handling.
        super.onBackPressed()
        finishWithAnim()
    }


    override fun onDestroy() {
        // No extra cleanup here; the view model's lifetime is handled by the viewModels delegate.
        super.onDestroy()
    }
}
