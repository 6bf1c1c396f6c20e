/*
 * Shows a Compose splash screen under a transparent status bar, then opens MainActivity after 2000
 * ms through the shared mainHandler. If the activity is destroyed first, the pending launch is
 * cancelled.
 */
package com.brivadex.fire

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.brivadex.fire.feature.base.utils.StatusBarUtils
import com.brivadex.fire.feature.base.viewbinding.mainHandler
import com.brivadex.fire.feature.main.view.MainActivity

class LoadingActivity : ComponentActivity() {

    /**
     * Held in a field so the same Runnable instance can be removed in onDestroy.
     */
    private val openMain = Runnable {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.transparentStatusBar(this,false)
        setContent {
            SigmaGunTheme {
                SplashScreen()
            }
        }
        mainHandler.postDelayed(openMain, 2000)
    }

    override fun onDestroy() {
        // Without this, leaving the splash early would still start MainActivity from a dead
        // activity.
        mainHandler.removeCallbacks(openMain)
        super.onDestroy()
    }
}
