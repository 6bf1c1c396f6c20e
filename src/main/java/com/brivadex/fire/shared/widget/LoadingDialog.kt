/*
 * Builds a non-cancellable dialog in code: a centred progress spinner above a white loading
 * caption, on a transparent window.
 */
package com.brivadex.fire.shared.widget

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.brivadex.fire.R

/**
 * Modal spinner with a "Loading" line, shown while a device connects.
 */
class LoadingDialog(context: Context) : Dialog(context) {
    init {
        // 24 dp converted to pixels with the screen density.
        val padding = (24 * context.resources.displayMetrics.density).toInt()
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(padding, padding, padding, padding)
            addView(ProgressBar(context))
            addView(TextView(context).apply {
                setText(R.string.loading)
                setTextColor(Color.WHITE)
                gravity = Gravity.CENTER
            })
        }
        setContentView(layout)
        // Back presses and outside touches cannot dismiss it; the caller has to close it.
        setCancelable(false)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }
}
