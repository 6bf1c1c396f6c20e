/*
 * Turns a home-screen tile choice into either a new UI state or direct navigation. The older
 * handleIntent path maps a Product's HomeIntentType to a HomeUiState and hands it to sendUiState.
 * The newer bindIntent path does not touch the UI state at all. Instead it tells a MainViewModel
 * to disconnect, records the chosen DeviceType in GlobalData and starts the matching activity.
 * productList supplies the rows of Product tiles, each pairing a HomeIntentType with string and
 * drawable resources.
 */
package com.brivadex.fire.feature.home.model

import android.content.Context
import android.content.Intent
import com.brivadex.fire.R
import com.brivadex.fire.data.DeviceType
import com.brivadex.fire.data.GlobalData
import com.brivadex.fire.feature.home.data.HomeState
import com.brivadex.fire.feature.home.view.HomeUiState
import com.brivadex.fire.feature.main.model.MainViewModel
import com.brivadex.fire.feature.search.DeviceListActivity
import com.brivadex.fire.feature.setting.view.SettingActivity
import com.brivadex.fire.feature.target.SelectTargetListActivity
import com.brivadex.fire.shared.intent.IUiIntent
import com.brivadex.fire.shared.model.BaseViewModel
import javax.inject.Inject
import kotlin.ReplaceWith

/**
 * The same injected HomeState is passed to the base class and returned by initUiState, so the
 * starting state is whatever the injector supplies.
 */
class HomeViewModel @Inject constructor(
    private val homeState: HomeState
) : BaseViewModel<HomeState,Product>(homeState){
    override fun initUiState(): HomeState {
        return homeState
    }

    /**
     * Kept to satisfy the base class but marked deprecated in favour of bindIntent, which
     * navigates directly instead of emitting a state.
     */
    @Deprecated("", ReplaceWith("bindIntent"))
    override fun handleIntent(intent: IUiIntent) {
        // Only Product intents are handled; any other IUiIntent passes through this when with no
        // effect, since it has no else branch.
        when (intent) {
            is Product -> {
                // Each device type becomes ScreenDevice with the matching DeviceType; for example,
                // a Product of type V3SE yields ScreenDevice(DEVICE_TYPE_V3_SE).
                when (intent.type) {
                    HomeIntentType.V2 -> {
                        // The lambda copies the state that sendUiState hands it and replaces only
                        // homeUiState, so any other fields added to HomeState would carry over
                        // unchanged.
                        sendUiState {
                            it.copy(homeUiState = HomeUiState.ScreenDevice(deviceType = DeviceType.DEVICE_TYPE_V2))
                        }
                    }
                    HomeIntentType.V3 -> {
                        sendUiState {
                            it.copy(homeUiState = HomeUiState.ScreenDevice(deviceType = DeviceType.DEVICE_TYPE_V3))
                        }
                    }
                    HomeIntentType.V2SE -> {
                        sendUiState {
                            it.copy(homeUiState = HomeUiState.ScreenDevice(deviceType = DeviceType.DEVICE_TYPE_V2_SE))
                        }
                    }
                    HomeIntentType.V3SE -> {
                        sendUiState {
                            it.copy(homeUiState = HomeUiState.ScreenDevice(deviceType = DeviceType.DEVICE_TYPE_V3_SE))
                        }
                    }
                    HomeIntentType.Sentry1 -> {
                        sendUiState {
                            it.copy(homeUiState = HomeUiState.ScreenDevice(deviceType = DeviceType.DEVICE_TYPE_SENTRY1))
                        }
                    }
                    HomeIntentType.Sentry2 -> {
                        sendUiState {
                            it.copy(homeUiState = HomeUiState.ScreenDevice(deviceType = DeviceType.DEVICE_TYPE_SENTRY2))
                        }
                    }
                    HomeIntentType.Stricker -> {
                        sendUiState {
                            it.copy(homeUiState = HomeUiState.ScreenDevice(deviceType = DeviceType.DEVICE_TYPE_STRICKER))
                        }
                    }
                    HomeIntentType.StrickerSmoke -> {
                        sendUiState {
                            it.copy(homeUiState = HomeUiState.ScreenDevice(DeviceType.DEVICE_TYPE_STRICKER_SMOKE))
                        }
                    }
                    // Setting is the only type that maps to ScreenSetting rather than
                    // ScreenDevice.
                    HomeIntentType.Setting -> {
                        sendUiState {
                            it.copy(homeUiState = HomeUiState.ScreenSetting)
                        }
                    }
                }
            }
        }
    }
    /**
     * Every branch calls disConnectDevice on the given MainViewModel first, then starts an
     * activity with a plain Intent, and calls onAnimCall last, so the caller's callback runs only
     * after the start request has been made.
     */
    fun bindIntent(
        viewModel:MainViewModel,
        context: Context,
        homeIntentType: HomeIntentType,
        onAnimCall:()->Unit
    ){
        when(homeIntentType){
            HomeIntentType.V2->{
                viewModel.disConnectDevice()
                // The device type goes into GlobalData before the activity starts, because the
                // Intent itself carries no extras describing the chosen device.
                GlobalData.setDeviceType(DeviceType.DEVICE_TYPE_V2)
                context.startActivity(Intent(context, DeviceListActivity::class.java))
                onAnimCall()
            }
            HomeIntentType.V3->{
                viewModel.disConnectDevice()
                GlobalData.setDeviceType(DeviceType.DEVICE_TYPE_V3)
                context.startActivity(Intent(context,DeviceListActivity::class.java))
                onAnimCall()
            }
            HomeIntentType.V2SE->{
                viewModel.disConnectDevice()
                GlobalData.setDeviceType(DeviceType.DEVICE_TYPE_V2_SE)
                context.startActivity(Intent(context,DeviceListActivity::class.java))
                onAnimCall()
            }
            HomeIntentType.V3SE->{
                viewModel.disConnectDevice()
                GlobalData.setDeviceType(DeviceType.DEVICE_TYPE_V3_SE)
                context.startActivity(Intent(context,DeviceListActivity::class.java))
                onAnimCall()
            }
            // The two Sentry types open SelectTargetListActivity, while every other device type
            // opens DeviceListActivity.
            HomeIntentType.Sentry1->{
                viewModel.disConnectDevice()
                GlobalData.setDeviceType(DeviceType.DEVICE_TYPE_SENTRY1)
                context.startActivity(Intent(context,SelectTargetListActivity::class.java))
                onAnimCall()
            }
            HomeIntentType.Sentry2->{
                viewModel.disConnectDevice()
                GlobalData.setDeviceType(DeviceType.DEVICE_TYPE_SENTRY2)
                context.startActivity(Intent(context,SelectTargetListActivity::class.java))
                onAnimCall()
            }
            HomeIntentType.Stricker->{
                viewModel.disConnectDevice()
                GlobalData.setDeviceType(DeviceType.DEVICE_TYPE_STRICKER)
                context.startActivity(Intent(context,DeviceListActivity::class.java))
                onAnimCall()
            }
            HomeIntentType.StrickerSmoke->{
                viewModel.disConnectDevice()
                GlobalData.setDeviceType(DeviceType.DEVICE_TYPE_STRICKER_SMOKE)
                context.startActivity(Intent(context,DeviceListActivity::class.java))
                onAnimCall()
            }
            // Setting stores no device type, so whatever GlobalData already holds stays as it is;
            // it is also the only branch that calls stopScanDevice.
            HomeIntentType.Setting->{
                viewModel.disConnectDevice()
                viewModel.stopScanDevice()
                context.startActivity(Intent(context,SettingActivity::class.java))
                onAnimCall()
            }
        }
    }
    // Home screen grid: each inner list is one row of entries
    val productList: List<List<Product>> = listOf(
        listOf(Product(type = HomeIntentType.V2, R.string.kestrel_v2, R.drawable.ic_kestrel2), Product(type = HomeIntentType.V3, R.string.kestrel_v3, R.drawable.ic_kestrel3)),
        listOf(Product(type = HomeIntentType.V2SE, R.string.kestrel_v2_se, R.drawable.ic_kestrel2_se), Product(type = HomeIntentType.V3SE, R.string.kestrel_v3_se, R.drawable.ic_kestrel3_se)),
        listOf(Product(type = HomeIntentType.Sentry1, R.string.sentry_1_pro, R.drawable.iv_sentry1), Product(type = HomeIntentType.Sentry2, R.string.sentry_2_bt, R.drawable.iv_sentry2)),
        listOf(Product(type = HomeIntentType.Stricker, R.string.flare_bt, R.drawable.iv_striker_pro), Product(type = HomeIntentType.Setting, R.string.setting, R.drawable.ic_setting)),
        listOf(Product(type = HomeIntentType.StrickerSmoke, R.string.flare_bt_smoke, R.drawable.iv_striker_pro_smoke))
    )
}
