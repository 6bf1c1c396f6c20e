/*
 * A screen that scans over Bluetooth LE for devices that can be updated and lists them with an
 * icon and a display name. When one is chosen, it opens one of two update screens. Each scan
 * result is sorted by its advertised name or by a hex marker found in its manufacturer data.
 * Results are added, without duplicates, to the view model's device list, which the Compose list
 * reads along with the view model's scanning flag. Choosing a device records its type in
 * GlobalData, starts the update screen that matches the device, and then closes this screen.
 */
package com.brivadex.fire.feature.ota

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.data.BleScanState
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.gson.reflect.TypeToken
import com.permissionx.guolindev.PermissionX
import com.brivadex.fire.R
import com.brivadex.fire.data.DeviceType
import com.brivadex.fire.data.GlobalData
import com.brivadex.fire.data.ble.bean.BleNameBean
import com.brivadex.fire.databinding.ActivityOtaScanBinding
import com.brivadex.fire.feature.base.BaseActivity
import com.brivadex.fire.feature.base.appctx.appCtx
import com.brivadex.fire.feature.base.viewbinding.GSON
import com.brivadex.fire.feature.base.viewbinding.viewBindingActivity
import com.brivadex.fire.feature.ble.model.ScanRecord
import com.brivadex.fire.feature.ota.bean.EshooterDevice
import com.brivadex.fire.feature.ota.model.OtaDeviceListViewModel
import com.brivadex.fire.feature.ota.view.BleDeviceItem
import com.brivadex.fire.shared.AppConfig
import com.brivadex.fire.shared.util.ByteUtil
import com.brivadex.fire.shared.util.MainHandler
import java.lang.reflect.Type

/**
 * The layout resource goes to the base class, and the Compose list is placed into the
 * columnCompose view once the activity is created.
 */
class OtaScanActivity : BaseActivity(R.layout.activity_ota_scan) {

    companion object {
        private const val TAG = "OtaScanActivity"
    }

    private val binding by viewBindingActivity<ActivityOtaScanBinding>()
    /**
     * The saved name data is read once, when the activity is constructed, and is kept only as
     * input for the parse below.
     */
    private var bleNameDataJson = AppConfig.getBleNameData()
    /**
     * A null or empty saved string gives an empty list, so no name overrides apply. Otherwise Gson
     * fills a list of BleNameBean, with the generic type taken from a TypeToken.
     */
    private var nameDataList: ArrayList<BleNameBean> = if (bleNameDataJson.isNullOrEmpty()) {
        ArrayList()
    } else {
        val gType: Type = object : TypeToken<ArrayList<BleNameBean>>() {}.type
        GSON.fromJson(bleNameDataJson, gType)
    }
    /**
     * The view model is created directly, without a ViewModelProvider, so it lives only as long as
     * this activity instance. It holds the device list and the scanning flag.
     */
    private val viewModel = OtaDeviceListViewModel()

    /**
     * Wires the buttons, installs the Compose list and then either starts a scan or tries to turn
     * on Bluetooth. When Bluetooth is off, no scan is started from here.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        binding.back.setOnClickListener { finish() }
        // Refresh empties the list before rescanning. Without that, the MAC check in onScanning
        // would leave devices from the earlier scan in place.
        binding.btnRefresh.setOnClickListener {
            viewModel.clearDevice()
            startScan()
        }
        // Preview opens the controller update screen with only the preview extra set and no
        // device.
        binding.btnPreview.setOnClickListener {
            startActivity(
                Intent(
                    this,
                    ControlOtaUpdateActivity::class.java
                ).putExtra("preview", true)
            )
        }
        binding.columnCompose.setContent {
            DeviceListColumn()
        }
        initBleStatus()
        // If Bluetooth is already on, the scan starts after a 500 ms delay posted to the main
        // handler instead of at once.
        if (BleManager.getInstance().isBlueEnable) {
            MainHandler.getInstance().postDelayed({ startScan() }, 500)
        } else {
            // When the adapter is missing or off, it is turned on. On Android 12 and later,
            // BLUETOOTH_CONNECT is requested first, and enable() runs only if that permission is
            // granted.
            if (!isOpenBluetooth()) {
                if (isAndroid12()) {
                    PermissionX.init(this)
                        .permissions("android.permission.BLUETOOTH_CONNECT")
                        .request { allGranted: Boolean, _: List<String>, _: List<String> ->
                            if (allGranted) {
                                val bluetoothManager =
                                    getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
                                bluetoothManager.adapter.enable()
                            }
                        }
                } else {
                    val bluetoothManager =
                        getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
                    bluetoothManager.adapter.enable()
                }
            }
        }
    }

    /**
     * A single callback is shared by every scan that startScan launches. Results may arrive off
     * the UI thread, so the scan start and finish are posted to it.
     */
    private val scanCallback: BleScanCallback = object : BleScanCallback() {
        // Marks the view model as scanning, which shows the progress spinner in the list. The
        // success argument is ignored.
        override fun onScanStarted(success: Boolean) {
            runOnUiThread { viewModel.startScan() }
        }

        // Each result is sorted by name. A device with no name is kept only if its manufacturer
        // data holds a known marker. A device with a name is kept only if its name has a known
        // prefix. In both cases a MAC that is already in the list is skipped.
        override fun onScanning(bleDevice: BleDevice?) {
            if (bleDevice == null) return
            // With no advertised name, the kind of device comes from isTargetDevice. A return of
            // "0" matches no branch of the when, so the device is dropped.
            if (bleDevice.name == null) {
                val targetName = isTargetDevice(bleDevice)
                when (targetName) {
                    "726F756C" -> {
                        // The duplicate check walks the whole list comparing MACs. This marker is
                        // the only one that builds the EshooterDevice with the extra true
                        // argument.
                        var flag = false
                        for (eShooterDevice in viewModel.deviceList) {
                            if (bleDevice.mac == eShooterDevice.bleDevice.mac) {
                                flag = true
                                break
                            }
                        }
                        if (!flag) {
                            viewModel.addDevice(EshooterDevice(bleDevice, true))
                        }
                    }

                    "746F756C", "746F756D", "746F756E", "736F756C", "736F756D", "736F756E", "OTA_FAIL_TARGET" -> {
                        // The remaining markers, and OTA_FAIL_TARGET, add the device with the
                        // default constructor after the same MAC check.
                        var flag = false
                        for (eShooterDevice in viewModel.deviceList) {
                            if (bleDevice.mac == eShooterDevice.bleDevice.mac) {
                                flag = true
                                break
                            }
                        }
                        if (!flag) {
                            viewModel.addDevice(EshooterDevice(bleDevice))
                        }
                    }
                }
            } else if (isEDeviceWithName(bleDevice)) {
                // A named device that passes the prefix check is added once per MAC, in the same
                // way as the unnamed targets.
                var flag = false
                for (eShooterDevice in viewModel.deviceList) {
                    if (bleDevice.mac == eShooterDevice.bleDevice.mac) {
                        flag = true
                        break
                    }
                }
                if (!flag) {
                    viewModel.addDevice(EshooterDevice(bleDevice))
                }
            }
        }

        // Clears the scanning flag on the UI thread, which hides the spinner. The result list is
        // not used, because devices were already added one by one in onScanning.
        override fun onScanFinished(scanResultList: List<BleDevice?>?) {
            runOnUiThread { viewModel.stopScan() }
        }
    }

    /**
     * Assumes a non-null name; onScanning calls it only on the non-null branch. It matches five
     * case-sensitive prefixes, for example "Tracer01" is accepted and "tracer01" is not.
     */
    private fun isEDeviceWithName(bleDevice: BleDevice): Boolean {
        Log.d(TAG, "isEDevice: " + bleDevice.name)
        return if (bleDevice.name.startsWith("ACES") || bleDevice.name.startsWith("DE") || bleDevice.name.startsWith(
                "ESHOOTER"
            ) || bleDevice.name.startsWith("Tracer") || bleDevice.name.startsWith("Smoky")
        ) {
            true
        } else {
            false
        }
    }

    /**
     * Same prefix test as isEDeviceWithName, but without "Smoky". A device with no name counts
     * when isTargetDevice finds any marker, that is, returns something longer than the
     * one-character "0".
     */
    private fun isEDevice(bleDevice: BleDevice): Boolean {
        return if (bleDevice.getName() != null) {
            Log.d(
                TAG, "isEDevice: " + bleDevice.getName()
            )
            if (bleDevice.getName().startsWith("ACES") || bleDevice.getName()
                    .startsWith("DE") || bleDevice.getName().startsWith(
                    "ESHOOTER"
                ) || bleDevice.getName()
                    .startsWith("Tracer")
            ) {
                true
            } else {
                false
            }
        } else isTargetDevice(bleDevice).length > 1
    }

    /**
     * Returns the first marker found, OTA_FAIL_TARGET, or "0" when nothing matches. Callers tell a
     * target from a named controller by checking whether the length is greater than 1.
     */
    private fun isTargetDevice(bleDevice: BleDevice): String {
        // Parses the raw advertising bytes that the scan library kept. A null result from the
        // parser drops straight through to "0".
        val scanRecordBean = ScanRecord.parseFromBytes(bleDevice.getScanRecord())
        if (scanRecordBean != null) {
            val data = scanRecordBean.manufacturerSpecificData
            if (data != null) {
                // An empty manufacturer data set with a name starting with "ESHOOTER" gives
                // OTA_FAIL_TARGET. A named device is normally listed through the name path, so on
                // tap this value sends it to the target update screen with retryOTA set.
                if (data.size() == 0) {
                    if (bleDevice.name != null) {
                        if (bleDevice.name.startsWith("ESHOOTER")) {
                            return "OTA_FAIL_TARGET"
                        }
                    }
                } else {
                    // Entries are checked in their stored order, and within each entry the markers
                    // are tried in the fixed order below, so the first hit wins. If an entry's hex
                    // holds two markers, the one tested first is returned.
                    for (i in 0 until data.size()) {
                        // Each entry's bytes are turned into a hex string, and the markers are
                        // found as case-insensitive substrings anywhere in it, not only at the
                        // start.
                        val str = ByteUtil.bytes2HexStr(data.valueAt(i))
                        Log.d(
                            TAG,
                            "isTargetDevice: $str"
                        )
                        if (str.contains("726F756C", ignoreCase = true)) {
                            return "726F756C"
                        } else if (str.contains(
                                "746F756C",
                                ignoreCase = true
                            )
                        ) {
                            return "746F756C"
                        } else if (str.contains(
                                "746F756D",
                                ignoreCase = true
                            )
                        ) {
                            return "746F756D"
                        } else if (str.contains(
                                "746F756E",
                                ignoreCase = true
                            )
                        ) {
                            return "746F756E"
                        } else if (str.contains(
                                "736F756C",
                                ignoreCase = true
                            )
                        ) {
                            return "736F756C"
                        } else if (str.contains(
                                "736F756D",
                                ignoreCase = true
                            )
                        ) {
                            return "736F756D"
                        } else if (str.contains(
                                "736F756E",
                                ignoreCase = true
                            )
                        ) {
                            return "736F756E"
                        }
                    }
                }
            }
        }
        // Reached when there is no scan record, no manufacturer data, no marker, or an empty data
        // set on a device whose name is not "ESHOOTER".
        return "0"
    }

    private fun initBleStatus() {
    }

    /**
     * Stops a running scan so the shared callback stops writing into the view model after the
     * screen is gone.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (BleManager.getInstance().scanSate == BleScanState.STATE_SCANNING) BleManager.getInstance()
            .cancelScan()
    }

    /**
     * Asks for the Bluetooth permissions that match the API level and starts scanning only when
     * all of them are granted. A denial leaves the list unchanged and the spinner hidden.
     */
    private fun startScan() {
        // Android 12 and later use the new BLUETOOTH_SCAN, ADVERTISE and CONNECT runtime
        // permissions. Older versions need location permission for LE scan results.
        if (isAndroid12()) {
            PermissionX.init(this)
                .permissions(
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADVERTISE,
                    Manifest.permission.BLUETOOTH_CONNECT,
                )
                .request { allGranted: Boolean, _: List<String>, _: List<String> ->
                    if (allGranted) {
                        // Any open connections are dropped before a new scan begins.
                        BleManager.getInstance().disconnectAllDevice()
                        // Any scan still running is cancelled first, so that a new scan is not
                        // started on top of it, for example when Refresh is tapped twice.
                        if (BleManager.getInstance().scanSate == BleScanState.STATE_SCANNING) BleManager.getInstance().cancelScan()
                        BleManager.getInstance().scan(scanCallback)
                    }
                }
        } else {
            PermissionX.init(this)
                .permissions(
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
                )
                .request { allGranted: Boolean, _: List<String>, _: List<String> ->
                    if (allGranted) {
                        BleManager.getInstance().disconnectAllDevice()
                        if (BleManager.getInstance().scanSate == BleScanState.STATE_SCANNING) BleManager.getInstance().cancelScan()
                        BleManager.getInstance().scan(scanCallback)
                    }
                }
        }
    }

    /**
     * Android 12 is API 31 (S), so any SDK_INT of 31 or higher counts.
     */
    private fun isAndroid12(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
    }

    /**
     * A device with no Bluetooth adapter returns false here, just like an adapter that is switched
     * off.
     */
    private fun isOpenBluetooth(): Boolean {
        val bluetoothManager =
            getSystemService(BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter: BluetoothAdapter? = bluetoothManager.adapter
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled
    }

    /**
     * Reads viewModel.deviceList and viewModel.isScanning while composing. The list gets new items
     * as the view model's state changes, and a spinner sits below them while scanning.
     */
    @OptIn(ExperimentalFoundationApi::class)
    @Composable
    fun DeviceListColumn() {
        // The LazyColumn has only two items: a single item that draws every device in a plain
        // loop, and the spinner item.
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The whole device list is placed in one lazy item, keyed by the list object, so the
            // devices are not laid out lazily one row at a time.
            item(key = viewModel.deviceList) {
                for (i in 0 until viewModel.deviceList.size) {
                    val device = viewModel.deviceList.get(i).bleDevice.getDevice()
                    // The advertised name is the starting display name. It is replaced below by a
                    // saved name for controllers, or by a MAC-based label for targets.
                    var bleName = device.name
                    val mac = device.address
                    var iconResId = 0
                    // The controller families are tested in a fixed order: V2 variants, V2 SE, V3,
                    // V3 SE, then the two Striker name prefixes. The first match picks the icon. A
                    // device with no name falls through to the target branch.
                    if (device.name != null && (device.name.contains(DeviceType.DEVICE_TYPE_V2.bleName) || device.name.contains(
                            DeviceType.DEVICE_TYPE_V2_COPY_RIGHT_4PIN.bleName
                        ) || device.name.contains(DeviceType.DEVICE_TYPE_V2_REAL_GUN.bleName)
                                || device.name.contains(DeviceType.DEVICE_TYPE_V2_COPY_RIGHT.bleName) || device.name.contains(
                            DeviceType.DEVICE_TYPE_V2_COPY_RIGHT_RED.bleName
                        ))
                    ) {
                        iconResId = R.drawable.ic_kestrel2
                        // A saved name whose MAC matches replaces the advertised one. The loop
                        // does not stop at the first match, so the last matching entry in the list
                        // wins.
                        for (bean in nameDataList) {
                            if (bean.mac == device.address) {
                                bleName = bean.name
                            }
                        }
                    } else if (device.name != null && (device.name.contains(DeviceType.DEVICE_TYPE_V2_SE.bleName) || device.name.contains(
                            DeviceType.DEVICE_TYPE_V2_SE_HIGH.bleName
                        ))
                    ) {
                        iconResId = R.drawable.ic_kestrel2_se
                        for (bean in nameDataList) {
                            if (bean.mac == device.address) {
                                bleName = bean.name
                            }
                        }
                    } else if (device.name != null && device.name.contains(DeviceType.DEVICE_TYPE_V3.bleName)) {
                        iconResId = R.drawable.ic_kestrel3
                        for (bean in nameDataList) {
                            if (bean.mac == device.address) {
                                bleName = bean.name
                            }
                        }
                    } else if (device.name != null && device.name.contains(
                            DeviceType.DEVICE_TYPE_V3_SE.bleName
                        )
                    ) {
                        iconResId = R.drawable.ic_kestrel3_se
                        for (bean in nameDataList) {
                            if (bean.mac == device.address) {
                                bleName = bean.name
                            }
                        }
                    } else if (device.name != null && device.name.startsWith(DeviceType.DEVICE_TYPE_STRICKER.bleName)) {
                        iconResId = R.drawable.iv_striker_pro
                        for (bean in nameDataList) {
                            if (bean.mac == device.address) {
                                bleName = bean.name
                            }
                        }
                    } else if (device.name != null && device.name.startsWith(DeviceType.DEVICE_TYPE_STRICKER_SMOKE.bleName)) {
                        iconResId = R.drawable.iv_striker_pro
                        for (bean in nameDataList) {
                            if (bean.mac == device.address) {
                                bleName = bean.name
                            }
                        }
                    } else {
                        val regex = device.address.split(":")
                        var address: String = device.address
                        // Show the MAC with its bytes in reverse order
                        if (regex.size >= 6) {
                            // For example, 11:22:33:44:55:66 becomes 665544332211. An address with
                            // fewer than six parts is shown as it is.
                            address =
                                regex[5] + regex[4] + regex[3] + regex[2] + regex[1] + regex[0]
                        }
                        // Any of the three markers starting 736F756 picks the sentry2 icon. Every
                        // other target, including OTA_FAIL_TARGET and "0", gets sentry1.
                        iconResId = if (isTargetDevice(viewModel.deviceList[i].bleDevice) == "736F756C" ||
                            isTargetDevice(viewModel.deviceList[i].bleDevice) == "736F756D" ||
                            isTargetDevice(viewModel.deviceList[i].bleDevice) == "736F756E"
                        ) {
                            R.drawable.iv_sentry2 // sentry2
                        } else {
                            R.drawable.iv_sentry1 // sentry1
                        }

                        // The target label is the string resource with the reversed MAC inserted,
                        // so any name saved in nameDataList is never used for targets.
                        bleName = appCtx.getString(R.string.target2, address)
                    }

                    // The row shows the icon, the display name and the real MAC. The trailing
                    // lambda receives the tapped EshooterDevice as it.
                    BleDeviceItem(
                        modifier = Modifier.animateItemPlacement(),
                        iconResId,
                        viewModel.deviceList[i],
                        bleName,
                        mac,
                    ) {
                        // A marker, or OTA_FAIL_TARGET, sends the device to the target update
                        // screen. Only "0" (length 1) sends it to the controller update screen.
                        if (isTargetDevice(it.bleDevice).length > 1) {
                            val intent =
                                Intent(this@OtaScanActivity, TargetOtaUpdateActivity::class.java)
                            // retryOTA is true only for OTA_FAIL_TARGET, which is the empty
                            // manufacturer data case with an "ESHOOTER" name.
                            intent.putExtra(
                                "retryOTA",
                                isTargetDevice(it.bleDevice) == "OTA_FAIL_TARGET"
                            )
                            intent.putExtra("mac", it.bleDevice.mac)
                            // fixedHead starts with a default four-byte value. It keeps that
                            // default for OTA_FAIL_TARGET, since no branch below matches that
                            // return.
                            var bytes = byteArrayOf(114, 111, 117, 108)
                            // Each marker picks its own four-byte fixedHead and device type. Only
                            // the 746F756x markers set the Sentry1 Infinity flag to true; 726F756C
                            // sets it to false, and the Sentry2 markers leave it unchanged.
                            if (isTargetDevice(it.bleDevice) == "726F756C") {
                                bytes = byteArrayOf(114, 111, 117, 108)
                                GlobalData.setDeviceType(DeviceType.DEVICE_TYPE_SENTRY1)
                                GlobalData.updateSentry1WithInfinity(false)
                            } else if (isTargetDevice(it.bleDevice) == "746F756C") {
                                bytes = byteArrayOf(116, 111, 117, 108)
                                GlobalData.setDeviceType(DeviceType.DEVICE_TYPE_SENTRY1)
                                GlobalData.updateSentry1WithInfinity(true)
                            } else if (isTargetDevice(it.bleDevice) == "746F756D") {
                                bytes = byteArrayOf(116, 111, 117, 109)
                                GlobalData.setDeviceType(DeviceType.DEVICE_TYPE_SENTRY1)
                                GlobalData.updateSentry1WithInfinity(true)
                            } else if (isTargetDevice(it.bleDevice) == "746F756E") {
                                bytes = byteArrayOf(116, 111, 117, 110)
                                GlobalData.setDeviceType(DeviceType.DEVICE_TYPE_SENTRY1)
                                GlobalData.updateSentry1WithInfinity(true)
                            } else if (isTargetDevice(it.bleDevice)
                                    .equals("736F756C")
                            ) {
                                bytes = byteArrayOf(115, 111, 117, 108)
                                GlobalData.setDeviceType(DeviceType.DEVICE_TYPE_SENTRY2)
                            } else if (isTargetDevice(it.bleDevice)
                                    .equals("736F756D")
                            ) {
                                bytes = byteArrayOf(115, 111, 117, 109)
                                GlobalData.setDeviceType(DeviceType.DEVICE_TYPE_SENTRY2)
                            } else if (isTargetDevice(it.bleDevice)
                                    .equals("736F756E")
                            ) {
                                bytes = byteArrayOf(115, 111, 117, 110)
                                GlobalData.setDeviceType(DeviceType.DEVICE_TYPE_SENTRY2)
                            }
                            // The header bytes, MAC and retry flag travel as extras. The device
                            // type and Infinity flag are held in GlobalData instead.
                            intent.putExtra("fixedHead", bytes)
                            startActivity(intent)
                        } else {
                            val intent =
                                Intent(this@OtaScanActivity, ControlOtaUpdateActivity::class.java)
                            // This branch is reached only for devices whose marker check returned
                            // "0". In the list these are named devices, so getName() is expected
                            // to be non-null here.
                            val name = it.bleDevice.getName()
                            // The first match sets the type, in this order: V2, V2 copy right,
                            // red, SE, SE high, real gun, 4-pin, V3, V3 SE, smoke (startsWith),
                            // then Striker (contains). Because contains is used, a name holding an
                            // earlier type's bleName takes that type. If nothing matches, the
                            // GlobalData type stays as it was.
                            if (name.contains(DeviceType.DEVICE_TYPE_V2.bleName)) {
                                GlobalData.setDeviceType(DeviceType.DEVICE_TYPE_V2)
                            } else if (name.contains(DeviceType.DEVICE_TYPE_V2_COPY_RIGHT.bleName)) {
                                GlobalData.setDeviceType(DeviceType.DEVICE_TYPE_V2_COPY_RIGHT)
                            } else if (name.contains(DeviceType.DEVICE_TYPE_V2_COPY_RIGHT_RED.bleName)) {
                                GlobalData.setDeviceType(DeviceType.DEVICE_TYPE_V2_COPY_RIGHT_RED)
                            } else if (name.contains(DeviceType.DEVICE_TYPE_V2_SE.bleName)) {
                                GlobalData.setDeviceType(DeviceType.DEVICE_TYPE_V2_SE)
                            } else if (name.contains(DeviceType.DEVICE_TYPE_V2_SE_HIGH.bleName)) {
                                GlobalData.setDeviceType(DeviceType.DEVICE_TYPE_V2_SE_HIGH)
                            } else if (name.contains(DeviceType.DEVICE_TYPE_V2_REAL_GUN.bleName)) {
                                GlobalData.setDeviceType(DeviceType.DEVICE_TYPE_V2_REAL_GUN)
                            } else if (name.contains(DeviceType.DEVICE_TYPE_V2_COPY_RIGHT_4PIN.bleName)) {
                                GlobalData.setDeviceType(DeviceType.DEVICE_TYPE_V2_COPY_RIGHT_4PIN)
                            } else if (name.contains(DeviceType.DEVICE_TYPE_V3.bleName)) {
                                GlobalData.setDeviceType(DeviceType.DEVICE_TYPE_V3)
                            } else if (name.contains(DeviceType.DEVICE_TYPE_V3_SE.bleName)) {
                                GlobalData.setDeviceType(DeviceType.DEVICE_TYPE_V3_SE)
                            } else if (name.startsWith(DeviceType.DEVICE_TYPE_STRICKER_SMOKE.bleName)) {
                                GlobalData.setDeviceType(DeviceType.DEVICE_TYPE_STRICKER_SMOKE)
                            } else if (name.contains(DeviceType.DEVICE_TYPE_STRICKER.bleName)) {
                                GlobalData.setDeviceType(DeviceType.DEVICE_TYPE_STRICKER)
                            }
                            // BleDevice is passed as a Parcelable extra, so the next screen gets
                            // the whole device and not just its MAC.
                            intent.putExtra("bleDevice", it.bleDevice as Parcelable)
                            startActivity(intent)
                        }
                        // The scan screen closes on either path, which runs onDestroy and stops
                        // any scan still running.
                        finish()
                    }


                    // 10 dp of space follows each device row inside the single lazy item.
                    Spacer(modifier = Modifier.height(10.dp))
                }
            }
            // This second item fades in while viewModel.isScanning is true. It is set by
            // onScanStarted and cleared by onScanFinished.
            item {
                AnimatedVisibility(
                    visible = viewModel.isScanning,
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    // The 300 dp top padding pushes the spinner down below the rows instead of
                    // right under them.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 300.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Box(modifier = Modifier.wrapContentWidth(Alignment.CenterHorizontally)) {
                            // Material's View-based CircularProgressIndicator is hosted through
                            // AndroidView. The empty update block means it is never reconfigured
                            // after it is created.
                            AndroidView(
                                factory = { context ->
                                    val progressView = CircularProgressIndicator(context)
                                    progressView
                                }, update = {
                                }
                            )
                        }
                    }
                }
            }
        }
    }

}
