/*
 * Draws the Bluetooth device search screen in Compose from caller state: a list of scanned
 * BleRssiDevice rows, a scanning flag and an optional heading. DeviceListContent lays out the
 * background and top bar, then hands everything to SearchContent, which stacks the heading, the
 * device list, a refresh button and a preview link. DeviceListColumn picks one product icon from
 * GlobalData for every row. On a tap, it sets GlobalData's device type from the advertised name
 * before calling onItemClick. BleDeviceItem shows the name saved for the device's MAC in
 * AppConfig.bleNameData when there is one, and otherwise the advertised name.
 */
package com.brivadex.fire.feature.search.view

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivadex.fire.R
import com.brivadex.fire.data.DeviceType
import com.brivadex.fire.data.GlobalData
import com.brivadex.fire.data.ble.bean.BleNameBean
import com.brivadex.fire.data.ble.bean.BleRssiDevice
import com.brivadex.fire.feature.base.viewbinding.GSON
import com.brivadex.fire.shared.AppConfig
import com.brivadex.fire.shared.view.RoundCornerButton
import com.brivadex.fire.shared.view.TopAppBar
import com.brivadex.fire.theme.MyColor

/**
 * Stateless screen entry point: all data comes in as parameters and every user action goes back
 * out through the callbacks.
 */
@Composable
fun DeviceListContent(
    deviceList: List<BleRssiDevice>,
    isScanning: Boolean,
    titleId: Int?,
    onBackPressed: () -> Unit,
    refreshCallback: () -> Unit,
    invokePreview: () -> Unit,
    onItemClick: (BleRssiDevice) -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Full-screen backdrop drawn first, so the bar and panel sit on top of it.
        Image(
            painterResource(R.drawable.bg_login),
            null,
            Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        Column(
            modifier = Modifier.systemBarsPadding(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The top bar always shows the Bluetooth string; titleId, when non-null, becomes the
            // centered heading inside the panel instead.
            val title = titleId?.let { stringResource(it) }
            TopAppBar(
                title = stringResource(R.string.bluetooth),
                onClick = onBackPressed
            )
            // weight(1f) lets the panel take all height left under the top bar.
            SearchContent(
                Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                deviceList,
                isScanning,
                title = title,
                refreshCallback,
                invokePreview,
                onItemClick
            )
        }
    }
}

/**
 * Panel holding the heading, the scrolling list, the refresh button and the preview link, top to
 * bottom.
 */
@Composable
private fun SearchContent(
    modifier: Modifier,
    deviceList: List<BleRssiDevice>,
    isScanning: Boolean,
    title: String?,
    refreshCallback: () -> Unit,
    previewCallback: () -> Unit,
    onItemClick: (BleRssiDevice) -> Unit,
) {
    Box(
        modifier = modifier.padding(top = 34.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Second backdrop, scoped to the panel and starting 34dp below the top bar.
        Image(
            painterResource(R.drawable.bg_login_2),
            null,
            Modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds
        )
        val context = LocalContext.current
        Column(
            modifier = Modifier.padding(top = 44.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // With a null title, no heading is drawn and the list moves up to the top padding.
            title?.let {
                Text(
                    text = it,
                    modifier = Modifier.fillMaxWidth(),
                    color = Color.White,
                    fontSize = 18.sp,
                    textAlign = TextAlign.Center
                )
            }
            // weight(1f) gives the list whatever height remains after the heading, button and
            // preview link. This keeps those two controls pinned at the bottom while the list
            // scrolls.
            DeviceListColumn(
                modifier = Modifier
                    .padding(top = 20.dp)
                    .padding(horizontal = 17.dp)
                    .weight(1f),
                deviceList,
                isScanning,
                onItemClick
            )

            // The button receives !isScanning and refreshCallback, so its state flips whenever a
            // scan starts or stops.
            RoundCornerButton(
                Modifier
                    .padding(bottom = 23.dp)
                    .padding(horizontal = 40.dp),
                stringResource(R.string.refresh),
                !isScanning,
                MyColor.blue0792,
                colorResource(R.color.search_transparent_bg),
                58.dp,
                18.sp,
                refreshCallback
            )
            PreviewTitle(
                Modifier
                    .fillMaxWidth()
                    .padding(vertical = 10.dp),
                previewCallback
            )
        }
    }
}

/**
 * The click handler sits on the Text, not the Box, so only the text's own bounds respond to taps,
 * not the full-width row.
 */
@Composable
private fun PreviewTitle(modifier: Modifier, onClick: () -> Unit) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = stringResource(R.string.preview),
            modifier = Modifier
                .align(Alignment.Center)
                .clickable(onClick = onClick),
            color = colorResource(R.color.bg_blue),
            fontSize = 18.sp,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Renders one row per device, then one trailing item that holds the scanning animation.
 */
@Composable
private fun DeviceListColumn(
    modifier: Modifier,
    deviceList: List<BleRssiDevice>,
    isScanning: Boolean,
    onItemClick: (BleRssiDevice) -> Unit,
) {
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Evaluated once per composition, so every row shares one icon. The checks run in order
        // and the first true one wins: if isV3Red() and isStricker() were both true, ic_kestrel3
        // is used. When none match, the fallback is ic_kestrel2.
        val icRes = when {
            GlobalData.isV3Red() -> R.drawable.ic_kestrel3
            GlobalData.isStricker() -> R.drawable.iv_striker_pro
            GlobalData.isStrickerSmoke() -> R.drawable.iv_striker_pro_smoke
            GlobalData.isV2Button() -> R.drawable.ic_kestrel2_se
            GlobalData.isV3Button() -> R.drawable.ic_kestrel3_se
            else -> R.drawable.ic_kestrel2
        }
        // Each row is followed by a 10dp spacer.
        items(deviceList) { item ->
            BleDeviceItem(
                Modifier.animateItemPlacement(),
                id = icRes,
                item
            ) {
                // These are separate ifs, not else-ifs, so every match overwrites the previous one
                // and the last one in this order decides. A name containing both the V2 and V3
                // substrings ends as DEVICE_TYPE_V3. A null name leaves the current device type
                // unchanged.
                it.bleName?.let { name ->
                    if (name.contains(DeviceType.DEVICE_TYPE_V2.bleName)) {
                        GlobalData.setDeviceType(DeviceType.DEVICE_TYPE_V2)
                    }
                    if (name.contains(DeviceType.DEVICE_TYPE_V2_REAL_GUN.bleName)) {
                        GlobalData.setDeviceType(DeviceType.DEVICE_TYPE_V2_REAL_GUN)
                    }
                    if (name.contains(DeviceType.DEVICE_TYPE_V2_COPY_RIGHT.bleName)) {
                        GlobalData.setDeviceType(DeviceType.DEVICE_TYPE_V2_COPY_RIGHT)
                    }

                    if (name.contains(DeviceType.DEVICE_TYPE_V2_COPY_RIGHT_RED.bleName)) {
                        GlobalData.setDeviceType(DeviceType.DEVICE_TYPE_V2_COPY_RIGHT_RED)
                    }
                    if (name.contains(DeviceType.DEVICE_TYPE_V2_COPY_RIGHT_4PIN.bleName)) {
                        GlobalData.setDeviceType(DeviceType.DEVICE_TYPE_V2_COPY_RIGHT_4PIN)
                    }
                    if (name.contains(DeviceType.DEVICE_TYPE_V3.bleName)) {
                        GlobalData.setDeviceType(DeviceType.DEVICE_TYPE_V3)
                    }
                }
                // Runs after the type has been set, so the callback sees the updated GlobalData
                // type, and it runs even when bleName is null.
                onItemClick(it)
            }
            Spacer(modifier = Modifier.height(10.dp))
        }
        // Trailing item that fades CirclePhaseAnim in while isScanning is true and fades it out
        // when scanning stops.
        item {
            AnimatedVisibility(
                isScanning,
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                CirclePhaseAnim(modifier = Modifier)
            }
        }
    }
}

/**
 * A single 84dp rounded row showing icon, name, MAC address and an arrow; tapping it passes the
 * device to onClick.
 */
@Composable
fun BleDeviceItem(
    modifier: Modifier = Modifier,
    id: Int,
    device: BleRssiDevice,
    onClick: ((BleRssiDevice) -> Unit),
) {
    // Scratch holder for the parsed saved-name list, used only by the lookup inside the effect
    // below.
    var nameData = remember {
        arrayListOf<BleNameBean>()
    }

    // Keyed like the effect, so a row reused for another device restarts from that device's
    // advertised name, or from "" when it has none.
    val deviceName = remember(device.bleAddress, device.bleName) {
        mutableStateOf(device.bleName ?: "")
    }
    // Keyed on the device's address and name, so it runs when the row enters composition and
    // again when the row is given a different device.
    LaunchedEffect(key1 = device.bleAddress, key2 = device.bleName, block = {
        nameData = if (AppConfig.bleNameData.isNullOrEmpty()) {
            // A null or empty stored string means no saved names exist, so the advertised name
            // stays.
            arrayListOf()
        } else {
            // The TypeToken gives Gson the element type, so the list holds BleNameBean objects
            // rather than generic maps.
            GSON.fromJson(AppConfig.bleNameData, BleNameListType().type)
        }
        for (bleNameBean in nameData) {
            if (bleNameBean.mac == device.bleAddress) {
                deviceName.value = bleNameBean.name
            }
        }
    })

    // indication = null with this remembered source means taps show no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    // Clip comes before background so the fill gets 15dp rounded corners. clickable comes after
    // the horizontal padding, so the outer 15dp on each side does not respond to taps.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(84.dp)
            .clip(RoundedCornerShape(15.dp))
            .background(MyColor.white10)
            .padding(horizontal = 15.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                onClick(device)
            },
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Image(
            painterResource(id = id),
            contentDescription = "",
            modifier = Modifier.size(56.dp)
        )

        // weight(1f) gives the text column all width between the 56dp icon and the 21dp arrow.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Updates when the effect finds a saved name for this MAC.
            Text(
                text = deviceName.value,
                color = Color.White,
                fontSize = 18.sp
            )
            Text(
                text = device.bleAddress ?: "",
                color = Color.White,
                fontSize = 15.sp
            )
        }
        Image(
            painterResource(R.drawable.ic_arrow_right),
            contentDescription = "",
            modifier = Modifier.size(21.dp)
        )
    }
}
