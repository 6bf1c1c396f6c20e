/*
 * Builds a two-destination Compose navigation graph that opens on the home route and hands both
 * screens the same userInfo. Home gets its view model from mainViewModel and can push the user
 * route. The user screen receives the caller's account and asset callbacks, while each screen's
 * intent callback is wrapped before being passed in.
 */
package com.brivadex.fire.feature.main.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.brivadex.fire.feature.home.model.HomeIntentType
import com.brivadex.fire.feature.home.view.HomeScreen
import com.brivadex.fire.feature.main.intent.Home
import com.brivadex.fire.feature.main.intent.User
import com.brivadex.fire.feature.main.model.MainViewModel
import com.brivadex.fire.feature.user.bean.UserInfo
import com.brivadex.fire.feature.user.intent.UserIntentType
import com.brivadex.fire.feature.user.view.UserScreen

/**
 * 主视图 NavHost 封装层。
 *
 * 首页与用户页两个目的地；子页面的 intent 回调通过 `remember(...)` 包装后再传入。
 */
@Composable
fun MainNavHost(
    modifier: Modifier = Modifier,
    mainViewModel: MainViewModel,
    navController: NavHostController,
    userInfo: UserInfo,
    onLoginClick: (String, String) -> Unit,
    onLogoutClick: () -> Unit,
    onLogOffClick: () -> Unit,
    homeIntent: (HomeIntentType) -> Unit,
    userIntent: (UserIntentType) -> Unit,
    go2assets: (String) -> Unit,
) {
    NavHost(
        navController = navController,
        startDestination = Home.route,
        modifier = modifier,
    ) {
        composable(Home.route) {
            // The wrapper is rebuilt only when homeIntent changes identity, so HomeScreen keeps
            // the same go2Other reference across recompositions.
            val homeIntent_ = remember(homeIntent) { { t: HomeIntentType -> homeIntent(t) } }
            // go2LoginTab pushes User.route onto the back stack, so back navigation returns to
            // home.
            HomeScreen(
                homeViewModel = mainViewModel.homeViewModel,
                userInfo = userInfo,
                go2LoginTab = { navController.navigate(User.route) },
                go2Other = homeIntent_,
            )
        }
        composable(User.route) {
            // Same stabilising wrapper as on home, keyed on userIntent.
            val userIntent_ = remember(userIntent) { { t: UserIntentType -> userIntent(t) } }
            // The login, logout, log-off and asset callbacks pass through unwrapped, so their
            // identity is whatever the caller supplies.
            UserScreen(
                userInfo = userInfo,
                onLoginClick = onLoginClick,
                onLogoutClick = onLogoutClick,
                onLogOffClick = onLogOffClick,
                go2Other = userIntent_,
                go2assets = go2assets,
            )
        }
    }
}
