/*
 * Runs a firmware over-the-air update for one BLE device. The screen reconnects to the device and
 * reads its firmware version. It then asks the server for a newer build, downloads that build into
 * the cache, and passes the file to the OTA view model when the user taps the button. Shared
 * ConnectViewModel and OTAViewModel instances drive the steps through LiveData in a chain: OTA
 * connection state 1 leads to a version read, a nonzero version leads to getServerVersion, and
 * that leads to download, which sets filepath. One button serves as finish, start and retry,
 * depending on preview, filepath and isRetry.
 */
package com.brivadex.fire.feature.ota

import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import com.clj.fastble.data.BleDevice
import com.google.gson.reflect.TypeToken
import com.jieli.jl_bt_ota.util.JL_Log
import com.brivadex.fire.R
import com.brivadex.fire.data.DeviceType
import com.brivadex.fire.data.GlobalData
import com.brivadex.fire.databinding.ActivityOtaUpdateBinding
import com.brivadex.fire.feature.base.BaseActivity
import com.brivadex.fire.feature.base.utils.MD5Utils
import com.brivadex.fire.feature.base.viewbinding.GSON
import com.brivadex.fire.feature.base.viewbinding.gone
import com.brivadex.fire.feature.base.viewbinding.invisible
import com.brivadex.fire.feature.base.viewbinding.isJson
import com.brivadex.fire.feature.base.viewbinding.toastOnUi
import com.brivadex.fire.feature.base.viewbinding.viewBindingActivity
import com.brivadex.fire.feature.base.viewbinding.visible
import com.brivadex.fire.feature.jieli.ota.ble.model.OTAEnd
import com.brivadex.fire.feature.jieli.ota.ble.model.OTAWorking
import com.brivadex.fire.feature.jieli.viewmodel.ConnectViewModel
import com.brivadex.fire.feature.jieli.viewmodel.OTAViewModel
import com.brivadex.fire.feature.ota.bean.OTANoteBean
import com.brivadex.fire.feature.ota.bean.noteLanguageList
import com.brivadex.fire.feature.ota.model.OtaUpdateViewModel
import com.brivadex.fire.shared.AppConfig
import com.brivadex.fire.shared.widget.LoadingDialog
import androidx.activity.viewModels
import java.io.File
import java.lang.reflect.Type
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ControlOtaUpdateActivity : BaseActivity(R.layout.activity_ota_update) {

    private val binding by viewBindingActivity(ActivityOtaUpdateBinding::bind)
    private val viewModel: OtaUpdateViewModel by viewModels()
    private var bleDevice: BleDevice? = null
    /**
     * Stays null until a download succeeds, and upgrade taps are ignored until then.
     */
    private var filepath: String? = null
    /**
     * Set by error(), so the next button tap reconnects instead of starting an update.
     */
    private var isRetry = false
    /**
     * Set when the OTA starts and cleared only by error(). While it is true, back presses are
     * swallowed.
     */
    private var isUpdating = false
    private var preview = false
    private var loadingDialog: LoadingDialog? = null
    var connectViewModel = ConnectViewModel.getInstance()
    private var otaViewModel = OTAViewModel.getInstance()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // In preview mode the button only closes the screen, and no connection or server query is
        // made.
        preview = intent.getBooleanExtra("preview", false)
        if (preview) {
            binding.btnUpgrade.text = resources.getText(R.string.finish)
            binding.btnUpgrade.isEnabled = true
            binding.btnUpgrade.setOnClickListener { finish() }
            return
        }
        binding.btnUpgrade.text = resources.getText(R.string.loading)
        bleDevice = intent.getParcelableExtra<BleDevice>("bleDevice")!!
        bleDevice?.apply {
            // Picks the device image from GlobalData.deviceType. The V2 and V3 families hide the
            // tips text; the two Striker types keep it visible.
            when (GlobalData.deviceType) {
                DeviceType.DEVICE_TYPE_V2,
                DeviceType.DEVICE_TYPE_V2_REAL_GUN,
                DeviceType.DEVICE_TYPE_V2_COPY_RIGHT,
                DeviceType.DEVICE_TYPE_V2_COPY_RIGHT_RED,
                DeviceType.DEVICE_TYPE_V2_COPY_RIGHT_4PIN -> {
                    binding.tvOtaTips.invisible()
                    binding.ivOtaDevice.setImageResource(R.drawable.ic_kestrel2)
                }

                DeviceType.DEVICE_TYPE_V2_SE,
                DeviceType.DEVICE_TYPE_V2_SE_HIGH -> {
                    binding.tvOtaTips.invisible()
                    binding.ivOtaDevice.setImageResource(R.drawable.ic_kestrel2_se)

                }
                DeviceType.DEVICE_TYPE_V3 -> {
                    binding.tvOtaTips.invisible()
                    binding.ivOtaDevice.setImageResource(R.drawable.ic_kestrel3)

                }
                DeviceType.DEVICE_TYPE_V3_SE -> {
                    binding.tvOtaTips.invisible()
                    binding.ivOtaDevice.setImageResource(R.drawable.ic_kestrel3_se)

                }
                DeviceType.DEVICE_TYPE_STRICKER -> {
                    binding.ivOtaDevice.setImageResource(R.drawable.iv_striker_pro)
                }
                DeviceType.DEVICE_TYPE_STRICKER_SMOKE -> {
                    binding.ivOtaDevice.setImageResource(R.drawable.iv_striker_pro_smoke)
                }

                else -> {}
            }
        }
        showConnectionDialog()
        connectViewModel.restore()
        otaViewModel.restore()
        observeCallback()
        // A version of 0 is skipped here. The mandatory-upgrade observer calls getServerVersion(0)
        // explicitly instead.
        connectViewModel.deviceVersion.observe(this) {
            Log.d("TAG", "onActivityCreated: ${it}")
            if (it != 0) {
                getServerVersion(it)
            }
        }

        connectViewModel.deviceConnectionMLD.observe(this) {
            // 3: waiting for the device to reconnect
            if (it.state == 3) {
                showConnectionDialog()
            }
        }
        connectViewModel.connectBtDevice(bleDevice?.device)
        binding.back.setOnClickListener { onBackPressed() }
        binding.title.text = bleDevice?.name
        // Integer division truncates, so progress 40 of max 100 shows "40%".
        binding.progressBar.setProgressBarTextGenerator { _, progress, max ->
            "${progress * 100 / max}%"
        }
        binding.btnUpgrade.setOnClickListener {
            // Retry drops and re-creates the connection. The button stays disabled until OTA
            // connection state 1 enables it again.
            if (isRetry) {
                isRetry = false
                binding.btnUpgrade.isEnabled = false
                binding.btnUpgrade.text = getString(R.string.loading)
                connectViewModel.disconnectBtDevice(bleDevice?.device)
                connectViewModel.connectBtDevice(bleDevice?.device)
                showConnectionDialog()
                return@setOnClickListener
            }
            // The button can be enabled on connection before the download finishes, so this guard
            // prevents starting without a file.
            if (filepath == null) return@setOnClickListener
            binding.btnUpgrade.text = getString(R.string.updating)
            binding.btnUpgrade.isEnabled = false
            binding.progressBar.isVisibleText = true
            isUpdating = true
            otaViewModel.startOTA(filepath!!)
        }
    }


    private fun observeCallback() {
        otaViewModel.mandatoryUpgradeMLD.observe(this) {
            // Querying with version 0 means any server build whose versionNum is above 0 is
            // offered.
            getServerVersion(0)
        }


        otaViewModel.otaConnectionMLD.observe(this) {
            JL_Log.d(
                "TAG",
                "otaConnectionMLD : >>> $it"
            )
            when (it.state) {
                // 1: connected
                1 -> {
                    connectViewModel.updateNotification()
                    // The version read only happens if the event carries a device. It waits 500 ms
                    // on IO, then switches to Main for the call. The flag is true for the V2/V3
                    // red or button variants.
                    it.device?.run {
                        launch(Dispatchers.IO) {
                            delay(500)
                            withContext(Dispatchers.Main) {
                                connectViewModel.getDeviceVersion(GlobalData.isV2Red() || GlobalData.isV2Button() || GlobalData.isV3Red() || GlobalData.isV3Button())
                            }
                        }
                    }
                    // The button is enabled here even if no file is ready yet.
                    binding.btnUpgrade.isEnabled = true
                }

                else -> {

                }
            }

        }
        otaViewModel.otaStateMLD.observe(this) { state ->
            JL_Log.d("TAG", "otaStateMLD : >>>$state")
            // 0: finished, 1: started, 2: in progress
            when (state.state) {
                0 -> {
                    // The keep-screen-on flag added at OTA start is cleared when the OTA ends,
                    // whatever the result code.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    state as OTAEnd
                    when (state.code) {
                        // Code 0 is success: the OTA state is restored and the screen closes.
                        0 -> {
                            toastOnUi(getString(R.string.update_finish))
                            otaViewModel.restore()
                            finish()
                        }

                        // These two codes neither close the screen nor switch to retry, so the UI
                        // stays as it is.
                        1048575, 16392 -> {}

                        else -> {
                            Log.e("TAG", "observeCallback:isOTAError ${state.code}")
                            error()
                        }

                    }


                }

                1 -> {
                    window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
                    updateUpgradeProgressTv(0f)
                }

                2 -> {
                    state as OTAWorking
                    // Two phases share one bar. Type 0 at 50 gives 40, and type 1 at 50 gives 90,
                    // so the bar moves steadily from 0 to 100.
                    val progress = Math.round(state.progress)
                    Log.d("TAG", "observeCallback:${progress}%")
                    // type 0 fills the first 80 %, the rest fills the last 20 %
                    if (state.type == 0) {
                        updateUpgradeProgressTv(progress * 0.8f)
                    } else {
                        updateUpgradeProgressTv(80 + progress * 0.2f)
                    }

                }

                else -> {}
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        dismissConnectionDialog()
        // Releases the device connection opened in onActivityCreated.
        connectViewModel.disconnectBtDevice(bleDevice?.device)
    }


    private fun updateUpgradeProgressTv(progress: Float) {
        binding.fileSize.gone()
        binding.progressBar.setProgress(progress.roundToInt())
        // The 79.5 to 81 window marks the handoff between phases. Type 0 at 100 gives 80 and shows
        // the dialog; type 1 at 5 gives 81 and dismisses it.
        if (progress >= 79.5 && progress < 81f) {
            showConnectionDialog()
        } else if (progress >= 81f) {
            dismissConnectionDialog()
        }
    }


    private fun error() {
        // Posted to the UI thread because the download and version callbacks call it, and the
        // button and flags must change together.
        runOnUiThread {
            dismissConnectionDialog()
            binding.btnUpgrade.text = getString(R.string.retry)
            binding.btnUpgrade.isEnabled = true
            isRetry = true
            isUpdating = false
        }
    }


    /**
     * Sends the device type's otaVersion and the current version to the server. The three lambdas
     * handle success, failure (toast plus retry mode) and a final step that dismisses the dialog.
     */
    fun getServerVersion(version: Int) {
        val query = mapOf(
            "type" to GlobalData.deviceType.otaVersion,
            "version" to version.toString()
        )
        binding.currentVersion.text = getString(R.string.current_version, "$version")
        viewModel.getOTAUpgrade(query, {
            // For example, device version 5 and server versionNum 5 count as up to date, and the
            // screen closes without downloading.
            if (it.versionNum <= version) {
                toastOnUi(R.string.is_up_to_date)
                finish()
            } else {
                if (it.note.isJson()) {
                    // A note that fails to parse yields null, and the release-notes text is left
                    // unchanged.
                    val list: OTANoteBean? = runCatching {
                        val listType: Type = object : TypeToken<OTANoteBean?>() {}.type
                        GSON.fromJson<OTANoteBean?>(it.note, listType)
                    }.getOrNull()
                    list?.run {
                        // Only the language at index 12 of noteLanguageList shows zh. Any other
                        // language, including one missing from the list (index -1), shows en.
                        binding.newVersionContent.text =
                            if (noteLanguageList.indexOf(AppConfig.language) == 12) zh else en
                    }

                }
                binding.newVersion.text = getString(R.string.new_version, it.otaVersion)
                download(it.downloadUrl)
            }
        }, {
            toastOnUi(R.string.failed_to_get_version_number)
            error()
        }, {
            dismissConnectionDialog()
        })
    }

    override fun onBackPressed() {
        // An update in progress cannot be left with the back button.
        if (isUpdating) return
        super.onBackPressed()
        // Checked after super.onBackPressed() so a visible loading dialog is closed as the screen
        // goes away.
        if (loadingDialog?.isShowing == true) {
            dismissConnectionDialog()
        }
    }

    fun download(fileUrl: String) {
        // The cache file is named by the MD5 of the URL, so the same URL always maps to the same
        // path.
        val filePath = File(cacheDir, "${MD5Utils.md5Encode(fileUrl)}.ufw").absolutePath
        viewModel.downloadFile(fileUrl, filePath, {
            // Bytes are converted to megabytes, for example 3,145,728 bytes shows as "3.00mb".
            val size = it.length() / 1024f / 1024f
            binding.fileSize.visible()
            binding.fileSize.text = String.format("%.2f", size) + "mb"
            // Setting filepath is what lets the next button tap start the OTA.
            filepath = it.absolutePath
            binding.btnUpgrade.text = getString(R.string.ota_update)
            dismissConnectionDialog()
        }, {
            // A failed download puts the screen into retry mode, which reconnects and repeats the
            // version check and download.
            error()
        })
    }

}
