/*
 * Small helpers: one click handler shared by several views, hiding the soft keyboard, and
 * finishing an activity with a slide transition.
 */
package com.brivadex.fire.shared.widget

import android.app.Activity
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.brivadex.fire.R

fun click(vararg views: View, method: (View) -> Unit) {
    views.forEach { item ->
        item.setOnClickListener {
            method(item)
        }
    }
}

fun Activity.hideSoftKeyboard(focusView: View? = null) {
    // With no focusView and nothing focused it returns without calling the input method manager.
    val view = focusView ?: this.currentFocus ?: return
    val imm: InputMethodManager = this.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Activity.finishWithAnim() {
    finish()
    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right)
}
