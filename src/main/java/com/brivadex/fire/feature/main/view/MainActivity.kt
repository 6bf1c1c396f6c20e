/*
 * Hosts the main screen: a bottom tab row that drives a navigation host, a stretched background
 * image, and overlays for loading, error messages, account deletion confirmation and a first-run
 * privacy dialog. All screen state lives in the activity-scoped MainViewModel, which Compose reads
 * on each recomposition; clicks inside the navigation host either call that view model, hand work
 * to the home or injected user intent handlers, or start the agreement and privacy activities with
 * a slide transition. Data is refreshed whenever the activity resumes, and the view model is
 * released only when the activity is finally destroyed.
 */
package com.brivadex.fire.feature.main.view

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Scaffold
import androidx.compose.material.Snackbar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.brivadex.fire.R
import com.brivadex.fire.feature.base.utils.StatusBarUtils
import com.brivadex.fire.feature.kestrel.shared.view.AlertDialogContent
import com.brivadex.fire.feature.main.intent.Home
import com.brivadex.fire.feature.main.intent.getMainTabRowScreens
import com.brivadex.fire.feature.main.model.MainViewModel
import com.brivadex.fire.feature.user.ZHAgreementActivity
import com.brivadex.fire.feature.user.ZHPrivacyActivity
import com.brivadex.fire.feature.user.intent.UserIntent
import com.brivadex.fire.shared.AppConfig
import com.brivadex.fire.shared.rememberLifecycle
import com.brivadex.fire.shared.view.PrivacyDialogContent
import com.brivadex.fire.shared.widget.hideSoftKeyboard
import com.brivadex.fire.shared.widget.loading.InstaSpinner
import com.brivadex.fire.theme.MyColor
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The annotation names ComponentActivity as the real base, while Hilt_MainActivity performs field
 * injection, so userIntent is usable only after super.onCreate has run.
 */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    /**
     * Resolved lazily and kept across configuration changes, which is why onDestroy checks
     * isChangingConfigurations before releasing it.
     */
    private val viewModel: MainViewModel by viewModels()

    /**
     * Read only inside click callbacks, which run after injection has completed.
     */
    @Inject
    lateinit var userIntent: UserIntent

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run first, so injection and window setup are done before the status bar and the
        // navigation bar are changed.
        super.onCreate(savedInstanceState)
        StatusBarUtils.transparentStatusBar(this, false)
        // The Compose color is converted to an ARGB int because the window API takes a packed
        // color, not a Compose Color.
        window.navigationBarColor = MyColor.color26.toArgb()

        setContent {
            MaterialTheme {
                val context = LocalContext.current

                // 底部导航按钮状态切换
                val navController = rememberNavController()
                // Held as State, so each navigation recomposes this block and recomputes the
                // selected tab below.
                val navBackStackEntry by navController.currentBackStackEntryAsState()
                val currentDestination = navBackStackEntry?.destination

                // Falls back to Home when there is no destination yet or the route is not one of
                // the tab screens, so the tab row always has a selected entry.
                val currentScreen =
                    getMainTabRowScreens().find { it.route == currentDestination?.route }
                        ?: Home

                rememberLifecycle().onLifeResume {
                    // 页面恢复时重新获取信息
                    viewModel.getInfo()
                }

                // With popUpTo the same route and inclusive set, any existing entry for the tapped
                // tab is removed before it is pushed again; for example, from a stack of Home then
                // another tab, tapping Home pops both and leaves only a fresh Home, so repeated
                // taps do not pile up copies.
                Scaffold(
                    bottomBar = {
                        MainTabRow(
                            allScreens = getMainTabRowScreens(),
                            currentScreen = currentScreen,
                            onTabSelected = { newScreen ->
                                navController.navigate(newScreen.route) { popUpTo(newScreen.route) { inclusive = true } }
                            },
                        )
                    },
                ) { paddingValues ->
                    Box(
                        modifier = Modifier.padding(paddingValues),
                    ) {
                        // Drawn first so every later child of the Box paints on top; FillBounds
                        // stretches the image to the padded area without keeping its aspect ratio.
                        Image(
                            painter = painterResource(R.drawable.bg_login), contentDescription = null,
                            modifier = Modifier
                                .fillMaxWidth()
                                .fillMaxHeight(),
                            contentScale = ContentScale.FillBounds,
                        )

                        // Login hides the keyboard before calling the view model, and log-off only
                        // raises a flag that opens the confirmation dialog below instead of
                        // deleting the account at once.
                        MainNavHost(
                            mainViewModel = viewModel,
                            navController = navController,
                            userInfo = viewModel.userInfo,
                            onLoginClick = { account, password ->
                                hideSoftKeyboard()
                                viewModel.login(account, password)
                            },
                            onLogoutClick = { viewModel.logout() },
                            onLogOffClick = { viewModel.showDeleteAccountSnackBar = true },
                            homeIntent = { item ->
                                viewModel.homeViewModel.bindIntent(
                                    viewModel = viewModel,
                                    context = context,
                                    homeIntentType = item,
                                ) { overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left) }
                            },
                            userIntent = { item ->
                                userIntent.bindIntent(context, item) {
                                    overridePendingTransition(
                                        R.anim.slide_in_right,
                                        R.anim.slide_out_left,
                                    )
                                }
                            },
                        ) { viewType ->
                            when (viewType) {
                                "agreement" -> {
                                    // The trailing callback matches only the exact strings
                                    // agreement and privacy; any other value starts no activity.
                                    context.startActivity(
                                        Intent(
                                            context,
                                            ZHAgreementActivity::class.java,
                                        ),
                                    )
                                }
                                "privacy" -> {
                                    context.startActivity(
                                        Intent(
                                            context,
                                            ZHPrivacyActivity::class.java,
                                        ),
                                    )
                                }
                            }
                            // Runs for every viewType, including ones that matched no branch, so
                            // the transition override is applied even when nothing was started.
                            overridePendingTransition(
                                R.anim.slide_in_right,
                                R.anim.slide_out_left,
                            )
                        }

                        // Placed after the navigation host so the spinner is drawn above it,
                        // centered, for as long as showLoading stays true.
                        if (viewModel.showLoading) {
                            InstaSpinner(
                                modifier = Modifier.align(Alignment.Center),
                                color = Color.White,
                            )
                        }

                        // Stays visible until the OK text is tapped, which calls
                        // toggleSnackBar(false); no timeout is applied here.
                        if (viewModel.showSnackBar) {
                            Snackbar(
                                modifier = Modifier.align(Alignment.BottomStart),
                                action = {
                                    Text(
                                        stringResource(R.string.ok),
                                        color = Color.White,
                                        modifier = Modifier.clickable { viewModel.toggleSnackBar(false) },
                                    )
                                },
                            ) {
                                // snackBarMsg is passed to stringResource, so it must hold a
                                // string resource id, not literal text.
                                Text(stringResource(viewModel.snackBarMsg), color = Color.Red)
                            }
                        }

                        // Confirm calls logOff before clearing the flag, while dismiss only clears
                        // it, so closing the dialog by any other means never deletes the account.
                        if (viewModel.showDeleteAccountSnackBar) {
                            AlertDialogContent(
                                title = stringResource(R.string.warning),
                                text = stringResource(R.string.account_delete_tips),
                                textColor = Color.Red,
                                onConfirmClick = {
                                    viewModel.logOff()
                                    viewModel.showDeleteAccountSnackBar = false
                                },
                                onDismissRequest = {
                                    viewModel.showDeleteAccountSnackBar = false
                                },
                            )
                        }

                        // The privacy dialog is shown only when the language is zh, firstOpen is
                        // still true and justView is false.
                        if (AppConfig.language == "zh") {
                            // Confirming clears firstOpen, which removes the dialog on the next
                            // recomposition; dismissing calls finish, so declining closes this
                            // activity.
                            if (viewModel.firstOpen && !viewModel.justView) {
                                PrivacyDialogContent(
                                    onConfirmClick = {
                                        viewModel.firstOpen = false
                                    },
                                    onDismissRequest = {
                                        finish()
                                    },
                                ) { viewType ->
                                    when (viewType) {
                                        "agreement" -> {
                                            // Same routing as the navigation host callback:
                                            // agreement and privacy open their activities, and any
                                            // other value opens nothing.
                                            context.startActivity(
                                                Intent(
                                                    context,
                                                    ZHAgreementActivity::class.java,
                                                ),
                                            )
                                        }
                                        "privacy" -> {
                                            context.startActivity(
                                                Intent(
                                                    context,
                                                    ZHPrivacyActivity::class.java,
                                                ),
                                            )
                                        }
                                    }
                                    // Applied after every link tap from the privacy dialog,
                                    // whether or not an activity was started.
                                    overridePendingTransition(
                                        R.anim.slide_in_right,
                                        R.anim.slide_out_left,
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The view model is released before the superclass teardown runs, unless the activity is
     * being recreated for a configuration change.
     */
    override fun onDestroy() {
        if (!isChangingConfigurations) {
            // Runs before super.onDestroy, while the view model is still reachable through the
            // delegate.
            viewModel.release()
        }
        super.onDestroy()
    }
}
