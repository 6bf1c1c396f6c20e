/*
 * A dialog body that explains a quick setting. It shows a title, a tip text, an animated image
 * taken from a resource id, and one OK button. All content arrives as plain constructor values,
 * and the only output is the onOk callback, which is wrapped in QuickSettingTipsOkAction before it
 * goes to the button.
 */
package com.brivadex.fire.shared.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.brivadex.fire.theme.MyColor
import com.brivadex.fire.R

class QuickSettingTipsDialogContent(
    private val title: String,
    private val tips1: String,
    private val resInt: Int,
    private val onOk: () -> Unit
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = title,
                modifier = Modifier.padding(16.dp),
                color = MyColor.blue0690,
                fontSize = 20.sp
            )

            Divider()

            Text(
                text = tips1,
                modifier = Modifier.padding(16.dp),
                fontSize = 14.sp,
                textAlign = TextAlign.Start
            )

            // resInt is passed positionally as GifImage's second argument. The image fills the
            // width at a fixed 180dp height.
            GifImage(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(180.dp),
                resInt
            )

            Divider()

            // This dialog has no separate dismiss callback, so closing it is left to whatever onOk
            // does.
            OkButtons(
                stringResource(id = R.string.ok),
                QuickSettingTipsOkAction(
                    onOk
                )
            )
        }
    }
}
