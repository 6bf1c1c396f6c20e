/*
 * Gives every activity a shared setup: onCreate makes the status bar transparent, then calls
 * onActivityCreated, observe, init, initData and initEvent in that order. init registers the
 * activity-result launcher and creates mainHandler, so both exist only after the first two hooks
 * have run. The activity is also a main-thread coroutine scope, which onDestroy cancels after
 * clearing the handler. It adds a reused loading dialog, a startActivity variant that reports
 * results through a stored callback, and a Bluetooth permission request whose permission set
 * depends on the SDK level.
 */
package com.brivadex.fire.feature.base

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.permissionx.guolindev.PermissionX
import com.brivadex.fire.R
import com.brivadex.fire.WeakHandler
import com.brivadex.fire.feature.base.utils.StatusBarUtils
import com.brivadex.fire.shared.widget.LoadingDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

/**
 * 描述: 项目中所有的Activity页面的基类
 *
 */
abstract class BaseActivity(layoutResId: Int = 0) : AppCompatActivity(layoutResId),
    Handler.Callback, CoroutineScope by MainScope() {
    companion object {
        private const val TAG = "BaseActivity"
    }

    /**
     * Assigned only in init, which runs after onActivityCreated and observe, so reading it from
     * those hooks throws UninitializedPropertyAccessException.
     */
    lateinit var mainHandler: WeakHandler

    private var loadingDialog: LoadingDialog? = null
    fun showConnectionDialog() {
        // The dialog is created on first use and the same instance is reused; show is skipped
        // while it is visible, so repeated calls do not stack dialogs.
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog(this)
        }
        loadingDialog?.apply {
            if (!isShowing)
                show()
        }
    }

    fun dismissConnectionDialog() {
        loadingDialog?.apply {
            if (isShowing)
                dismiss()
        }
    }


    /**
     * 做一些初始化操作,比如数据的初始化、监听事件的初始化
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //初始化状态栏的样式
        StatusBarUtils.transparentStatusBar(this, false)
        // Order matters: only initData and initEvent run after init, so only they can rely on the
        // launcher and mainHandler.
        onActivityCreated(savedInstanceState)
        observe()
        init()
        initData()
        initEvent()
    }

    /**
     * 当前是否是平板
     */
    open fun isPad(resources: Resources, context: Context): Boolean {
        val configLayout = resources.configuration.screenLayout
        // Keeps only the size bits of screenLayout: size 2 (normal) gives false, while 3 (large)
        // or 4 (xlarge) gives true.
        val sizeLayout = configLayout and Configuration.SCREENLAYOUT_SIZE_MASK
        return sizeLayout >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /**
     * 位置服务是否开启
     */
    open fun isLocServiceEnable(context: Context): Boolean {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // True if either the GPS or the network provider is on; false only when both are off.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager
            .isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /**
     * 打开系统的设置界面
     */
    fun goToOpenGps(ctx: Context) {
        ctx.startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    /**
     * 这里可以进行ui的控制、数据加载、都到达之后需要做的事情，主要方便于是使用了数据绑定的情况
     */
    open fun initData() {}

    /**
     * 用于监听事件的设置
     */
    open fun initEvent() {}

    /**
     * 观察某个数据的变化
     */
    open fun observe() {}

    /**
     * 在Activity创建的时候就会回调此函数
     */
    abstract fun onActivityCreated(savedInstanceState: Bundle?)

    private var activityLauncher: ActivityResultLauncher<Intent>? = null
    private var arCallback: ((requestCode: Int, data: Intent?) -> Unit)? = null

    /**
     * 初始化
     */
    private fun init() {
        // Registered inside onCreate, before the activity is started, as the result API requires;
        // each result goes to the callback that startActivity stored most recently.
        activityLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            arCallback?.invoke(it.resultCode, it.data)
        }
        mainHandler = WeakHandler(Looper.getMainLooper(), this)
    }

    override fun onDestroy() {
        super.onDestroy()
        mainHandler.removeCallbacksAndMessages(null)
        // Cancels the MainScope job, so coroutines launched from this activity stop and the scope
        // cannot start new ones.
        cancel()
    }


    /**
     * 跳转页面
     */
    fun startActivity(intent: Intent, arCallback: (requestCode: Int, data: Intent?) -> Unit) {
        // Only one callback is held: a second call before the first result arrives replaces it,
        // and the earlier launch's result then goes to the new callback.
        this.arCallback = arCallback
        activityLauncher?.launch(intent)
    }

    /**
     * 获取权限
     */
    fun requestPermission(agree: () -> Unit, refuseLocation: () -> Unit,refuseNearDevice:()->Unit) {
        // SDK 31 is Android 12, where Bluetooth scan, advertise and connect became runtime
        // permissions; below it, location permission is requested instead.
        if (Build.VERSION.SDK_INT < 31) {
            PermissionX.init(this)
                .permissions(
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                )
                .explainReasonBeforeRequest()
                .onForwardToSettings { scope, deniedList ->
                    scope.showForwardToSettingsDialog(
                        deniedList,
                        getString(R.string.blu_permission_hint),
                        getString(R.string.ok),
                        getString(R.string.cancel)
                    )
                }
                .request { allGranted, _, _ ->
                    if (allGranted) {
                        // On this branch, granted permissions are not enough: the location service
                        // must also be on, otherwise refuseLocation runs.
                        if (isLocServiceEnable(this)) {
                            Log.d(TAG, "requestPermission: 获取到了权限")
                            agree()
                        } else {
                            Log.d(TAG, "requestPermission: 缺少定位权限")
                            refuseLocation()
                        }
                    }
                }
        } else {
            PermissionX.init(this)
                .permissions(
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_ADVERTISE,
                    Manifest.permission.BLUETOOTH_CONNECT
                )
                .explainReasonBeforeRequest()
                .onForwardToSettings { scope, deniedList ->
                    scope.showForwardToSettingsDialog(
                        deniedList,
                        getString(R.string.blu_permission_hint),
                        getString(R.string.ok),
                        getString(R.string.cancel)
                    )
                }
                .request { allGranted, _, _ ->
                    if (allGranted) {
                        // From SDK 31 on, the location service is not checked, and any denial
                        // calls refuseNearDevice.
                        Log.d(TAG, "requestPermission: 获取到了权限")
                        agree()
                    } else {
                        Log.d(TAG, "requestPermission: 缺少发现附近设备的权限")
                        refuseNearDevice()
                    }
                }
        }
    }

    /**
     * Returning false reports the message as not handled by this callback; subclasses override
     * this to handle messages.
     */
    override fun handleMessage(msg: Message): Boolean {
        return false
    }
}
