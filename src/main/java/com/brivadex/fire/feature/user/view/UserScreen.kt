/*
 * Draws the user page as a full-screen stretched background image with either login content or
 * user-info content layered on top, chosen by whether the user's nickname is null. The type
 * aliases fix the callback shapes, and UserScreen hands each callback unchanged to whichever child
 * content is shown.
 */
package com.brivadex.fire.feature.user.view

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.brivadex.fire.R
import com.brivadex.fire.feature.user.bean.UserInfo
import com.brivadex.fire.feature.user.intent.UserIntentType

/**
 * 登陆按钮点击回调函数类型
 * type: String 登录方式
 * deviceID: String 设备 ID
 */
typealias onLoginClickFun = (
    type: String,
    deviceID: String
) -> Unit

/**
 * 登出按钮点击回调函数
 */
typealias onLogoutClickFun = () -> Unit

/**
 * 注销账号按钮点击回调
 */
typealias onLogOffClickFun = () -> Unit

/**
 * 前往其他页面回调函数
 */
typealias go2OtherFun = (
    // 页面意图类型，[UserIntentType]
    type: UserIntentType
) -> Unit

/**
 * 前往账号协议页面回调函数
 */
typealias go2AssetsFun = (
    // 协议类型
    type: String
) -> Unit

/**
 * UserScreen
 *
 * @param userInfo 用户信息[UserInfo]数据实例
 * @param onLoginClick 登录按钮点击回调，[onLoginClickFun]
 * @param onLogoutClick 登出按钮点击回调，[onLogoutClickFun]
 * @param onLogOffClick 注销账号按钮点击回调，[onLogOffClickFun]
 * @param go2Other 前往其他页面回调函数，[go2OtherFun]
 * @param go2assets 前往账号协议页面回调函数，[go2AssetsFun]
 */
@Composable
fun UserScreen(
    userInfo: UserInfo,
    onLoginClick: onLoginClickFun,
    onLogoutClick: onLogoutClickFun,
    onLogOffClick: onLogOffClickFun,
    go2Other: go2OtherFun,
    go2assets: go2AssetsFun,
) {
    // SideEffect runs after every successful recomposition, so this debug line is logged each time
    // UserScreen recomposes, not once.
    SideEffect {
        Log.d("TAG", "UserScreen SideEffect")
    }
    // Box stacks its children in declaration order, so the image declared first is drawn beneath
    // the chosen content.
    Box(
        modifier = Modifier.fillMaxSize()
    ) {
        // FillBounds stretches the drawable to the box's full width and height without keeping its
        // aspect ratio.
        Image(
            painter = painterResource(id = R.drawable.bg_login),
            contentDescription = "background",
            modifier = Modifier.fillMaxWidth().fillMaxHeight(),
            alignment = Alignment.Center,
            contentScale = ContentScale.FillBounds,
        )
        // A null nickName selects the login branch, which receives only the login and navigation
        // callbacks. Any non-null nickName, even an empty one, shows the user-info branch instead.
        if (userInfo.nickName == null) {
            LoginContent(
                onLoginClick = onLoginClick,
                go2Other = go2Other,
                go2assets = go2assets
            )
        } else {
            // This branch gets the full userInfo plus the logout, log-off and navigation
            // callbacks. go2assets is passed only to the login branch.
            UserInfoContent(
                userInfo = userInfo,
                onLogoutClick = onLogoutClick,
                onLogOffClick = onLogOffClick,
                go2Other = go2Other
            )
        }
    }
}
