/*
 * A hint dialog with a title, a scrollable message and optional OK and Cancel buttons, set up by
 * the nested Builder. build stores the Builder in the new dialog, and its values are read only in
 * onViewCreated during onCreate, when the dialog is first shown. So Builder changes made after
 * build but before showing still apply.
 */
package com.brivadex.fire.shared.widget

import android.content.Context
import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import com.brivadex.fire.R

class HintDialog(context: Context) : BaseDialog(context) {

    private var builder: Builder? = null

    override fun getLayoutId(): Int = R.layout.view_hint_dislog

    override fun onViewCreated() {
        val txtTitle = findViewById<TextView>(R.id.txtTitle)!!
        val txtContent = findViewById<TextView>(R.id.txtContent)!!
        val txtOk = findViewById<TextView>(R.id.txtOk)!!
        val txtCancel = findViewById<TextView>(R.id.txtCancel)!!

        txtContent.movementMethod = ScrollingMovementMethod.getInstance() //内容可滚动
        // Without a Builder, as when the dialog is made with its own constructor, the texts,
        // button visibility and click handlers stay as the layout defines them.
        builder?.let { builder ->
            txtTitle.text = builder.title
            txtContent.text = builder.msg

            txtOk.isVisible = builder.isShowOk
            txtCancel.isVisible = builder.isShowCancel

            txtOk.setOnClickListener {
                // The dialog is dismissed before the listener runs, and a null listener only
                // closes the dialog.
                dismiss()
                builder.okListener?.onClick(it)
            }
            txtCancel.setOnClickListener {
                dismiss()
                builder.cancelListener?.onClick(it)
            }

        }
    }

    /**
     * Both buttons show by default, and the title and message start empty; every setter returns
     * this Builder so calls can be chained.
     */
    class Builder constructor(var context: Context) {
        var title: String = ""
        var msg: String = ""
        var isShowOk = true
        var isShowCancel = true
        var okListener: View.OnClickListener? = null
        var cancelListener: View.OnClickListener? = null

        fun setTitle(title: String) = apply {
            this.title = title
        }

        fun setMsg(msg: String) = apply {
            this.msg = msg
        }

        fun isShowOk(isShowOk: Boolean) = apply {
            this.isShowOk = isShowOk
        }

        fun isShowCancel(isShowCancel: Boolean) = apply {
            this.isShowCancel = isShowCancel
        }

        fun setOkListener(okListener: View.OnClickListener) = apply {
            this.okListener = okListener
        }

        fun setCancelListener(cancelListener: View.OnClickListener) = apply {
            this.cancelListener = cancelListener
        }


        fun build(): HintDialog {
            val dialog = HintDialog(context)
            dialog.builder = this
            return dialog
        }

    }

}
