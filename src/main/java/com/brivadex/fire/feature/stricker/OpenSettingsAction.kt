/*
 * Callback that starts the settings activity from the main activity with a right-to-left slide
 * transition.
 */
package com.brivadex.fire.feature.stricker

import android.content.Intent
import com.brivadex.fire.R

class OpenSettingsAction(
    private val activity: StrickerMainActivityNew
) : () -> Unit {
    override fun invoke() {
        activity.startActivity(Intent(activity, StrickerSettingActivityNew::class.java))
        // Placed after startActivity so that it applies to that transition.
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
    }
}
