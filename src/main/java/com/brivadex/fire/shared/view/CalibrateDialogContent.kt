/*
 * Builds the Compose body of a calibration dialog: a title, a first tip, an image drawn by
 * GifImage from a resource id, a red second tip, then either a calibrating button or cancel and ok
 * buttons. The text, image and callbacks are all fixed constructor values, so a caller creates an
 * instance and then invokes it inside a composable scope. isWaitingForResult alone decides which
 * bottom control is shown.
 */
package com.brivadex.fire.shared.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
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

import com.brivadex.fire.R
import com.brivadex.fire.theme.MyColor

/**
 * All fields are read-only, so changing the text, the image or the waiting flag means building a
 * new instance and invoking it again.
 */
class CalibrateDialogContent(
    private val title: String,
    private val tips1: String,
    private val imageResId: Int,
    private val tips2: String,
    private val isWaitingForResult: Boolean,
    private val onDismiss: () -> Unit,
    private val onOk: () -> Unit
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.fillMaxWidth()
                .background(Color.White),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = title,
                modifier = Modifier
                    .padding(16.dp),
                color = MyColor.blue0690,
                fontSize = 20.sp
            )
            Divider()
            Text(
                text = tips1,
                modifier = Modifier
                    .padding(16.dp),
                fontSize = 14.sp,
                textAlign = TextAlign.Start
            )
            // The image always fills the width at a fixed 180 dp height, whatever the resource's
            // own proportions.
            GifImage(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(180.dp),
                data = imageResId
            )
            // align centres the text block in the column, while TextAlign.Start still starts each
            // wrapped line at the left.
            Text(
                text = tips2,
                modifier = Modifier
                    .padding(16.dp).align(Alignment.CenterHorizontally),
                color = Color.Red,
                fontSize = 14.sp,
                textAlign = TextAlign.Start
            )
            Divider()
            // While a result is awaited, the buttons are not composed at all, so neither onDismiss
            // nor onOk can be triggered until the flag turns false.
            if (isWaitingForResult) {
                CalibratingButton()
            } else {
                // Arguments are positional in the order cancel label, ok label, dismiss action, ok
                // action.
                OkCancelButtons(
                    stringResource(R.string.Cancel),
                    stringResource(
                        R.string.ok
                    ),
                    { onDismiss() },
                    { onOk() }
                )
            }
        }
    }
}
