/*
 * Runs a light game screen that sends one advertised command on entry and one on exit, with a
 * stopwatch in between. The preview extra turns both commands off. Every way out (system back, the
 * back icon and Finish) goes through gameOver, which sends the stop command at most once and
 * closes the screen.
 */
package com.brivadex.fire.feature.target.light

import android.os.Bundle
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivadex.fire.R
import com.brivadex.fire.feature.target.util.AdvertiseHelper
import com.brivadex.fire.shared.util.ByteUtil
import com.brivadex.fire.theme.MyColor

/**
 * Light training (game modes 4 and 5): the targets run the light game by themselves once started,
 * the phone shows a stopwatch (TimerComponent). Start (C2) is advertised on opening and stop (CD)
 * on Finish or back, except in preview.
 */
class LightModelResultActivity : ComponentActivity() {
    private var preview = false
    /**
     * Set on the first gameOver call, so a quick second tap or back press neither advertises stop
     * again nor calls finish twice.
     */
    private var isGameOver = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        preview = intent.getBooleanExtra("preview", false)
        // The screen stays on for as long as the stopwatch runs.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // The two numbers passed here are only forwarded to AdvertiseHelper, which decides what
        // they mean.
        if (!preview) AdvertiseHelper.startAdvertising(ByteUtil.int2bytes(0xC2, 1), 2000)
        setContent {
            // Overrides the default back, which would close the screen without sending stop.
            BackHandler { gameOver() }
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(MyColor.Black1A)
                    .padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(modifier = Modifier.fillMaxWidth()) {
                    Image(
                        painter = painterResource(R.drawable.ic_back_white),
                        contentDescription = null,
                        modifier = Modifier
                            .size(32.dp)
                            .clickable { gameOver() }
                    )
                }
                TimerComponent()
                Spacer(modifier = Modifier.weight(1f))
                Button(
                    onClick = { gameOver() },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    shape = RoundedCornerShape(24.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = MyColor.Blue0690)
                ) {
                    Text(text = stringResource(R.string.finish), color = Color.White, fontSize = 16.sp)
                }
            }
        }
    }

    private fun gameOver() {
        if (isGameOver) return
        isGameOver = true
        // In preview, gameOver only closes the screen.
        if (!preview) AdvertiseHelper.startAdvertising(ByteUtil.int2bytes(0xCD, 1), 3000)
        finish()
    }
}
