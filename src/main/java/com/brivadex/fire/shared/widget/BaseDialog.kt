/*
 * Gives subclass dialogs a shared window look and a fixed build order. The init block removes the
 * title, makes the background transparent, dims what is behind, and centres a window that wraps
 * its height. onCreate inflates getLayoutId, stores the view through setContentView, then calls
 * onViewCreated, where the views can be found.
 */
package com.brivadex.fire.shared.widget

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.LayoutRes
import com.brivadex.fire.feature.base.viewbinding.getScreenHeight
import com.brivadex.fire.feature.base.viewbinding.getScreenWidth

abstract class BaseDialog(context: Context) : Dialog(context) {

    protected var mContentView: View? = null

    val contentView: View?
        get() = mContentView

    init {
        // Window features must be requested before any content is set, which is why this runs in
        // init rather than onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(0))
        window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        window?.setDimAmount(0.6f)
        window!!.decorView.setPadding(0, 0, 0, 0)
        val layoutParams = window!!.attributes
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.CENTER
        val width = getScreenWidth(context)
        val height = getScreenHeight(context)
        // Takes the smaller of the two values, so 1080 by 2340 gives a width of 1080, and in
        // landscape the dialog stays as wide as the short side.
        layoutParams.width = if (width < height) {
            width
        } else {
            height
        }
        window!!.attributes = layoutParams
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = layoutInflater.inflate(getLayoutId(), null, false)
        setContentView(view)
        onViewCreated()
    }

    override fun setContentView(view: View) {
        mContentView = view
        super.setContentView(mContentView!!)
    }

    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun onViewCreated()

}
