/*
 * A password-entry dialog configured through its nested Builder, which holds titles, hints, button
 * labels, visibility flags and listeners until the dialog is built. Builder.build stores itself in
 * the dialog, and onViewCreated later copies those settings onto the views and wires the OK and
 * Cancel clicks. OK passes both field texts to OnOkClickListener without closing the dialog.
 * Cancel closes it first, because dismiss hides the keyboard and clears the fields. setHint and
 * setPwd1 write to both the builder and the views, so they take effect before or after the views
 * exist.
 */
package com.brivadex.fire.shared.widget

import android.content.Context
import android.text.InputFilter
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.brivadex.fire.R
import com.brivadex.fire.feature.base.viewbinding.mainHandler

class PwdDialog(context: Context) : BaseDialog(context) {

    /**
     * Stays null when the dialog is constructed directly rather than through Builder.build;
     * onViewCreated then binds the views but applies no text, visibility or click listeners.
     */
    private var builder: Builder? = null

    override fun onViewCreated() {
        txtTitle = findViewById(R.id.txtTitle)
        editPwd1 = findViewById(R.id.editPwd1)
        editPwd2 = findViewById(R.id.editPwd2)
        txtHint = findViewById(R.id.txtHint)
        txtOk = findViewById(R.id.txtOk)
        txtCancel = findViewById(R.id.txtCancel)
        // Back-key cancel is always off, while outside-touch cancel follows the builder flag
        // (false by default).
        setCancelable(false)
        builder?.let {
            setCanceledOnTouchOutside(it.isTouchOutSideCancel)
            txtTitle!!.text = it.title
            txtOk!!.text = it.txtOk
            txtCancel!!.text = it.txtCancel
            if (it.cancelEnable) {
                txtCancel!!.visibility = View.VISIBLE
            } else {
                txtCancel!!.visibility = View.GONE
            }
            editPwd1!!.setText(it.pwd1)
            editPwd1!!.hint = it.pwd1Hint
            // Only the first field gets the length limit, which is 6 characters unless
            // setMaxLength changed it.
            editPwd1!!.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(it.maxLength))
            editPwd2!!.hint = it.pwd2Hint
            txtHint!!.text = it.bottomHint
            if (it.isPwd2) {
                editPwd2!!.visibility = View.VISIBLE
            } else {
                editPwd2!!.visibility = View.GONE
            }
            // Zero is the builder's "unset" value, so the layout's own input type is kept unless a
            // type was supplied.
            if (it.pwd1InputType != 0) {
                editPwd1!!.inputType = it.pwd1InputType
            }
            // The dialog stays open after OK, so the listener must call dismiss itself if it wants
            // the dialog closed.
            txtOk!!.setOnClickListener { v ->
                if (it.okListener != null) {
                    it.okListener!!.okClickListener(editPwd1!!.text.toString(), editPwd2!!.text.toString())
                }
            }
            txtCancel!!.setOnClickListener { v ->
                dismiss()
                if (it.cancelListener != null) {
                    it.cancelListener!!.onClick(v)
                }
            }
        }
    }

    override fun dismiss() {
        // Requires the views to be bound already, since editPwd1 is dereferenced with !!.
        val inputMethod = editPwd1!!.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        if (inputMethod.isActive) {
            inputMethod.hideSoftInputFromWindow(editPwd1!!.applicationWindowToken, 0)
        }

        // The fields are cleared after closing, so a reopened instance starts empty apart from
        // hints and title.
        super.dismiss()
        editPwd1!!.setText("")
        editPwd2!!.setText("")
        txtHint!!.text = ""
    }


    override fun getLayoutId(): Int {
        return R.layout.view_pwd_dislog
    }

    private var txtTitle: TextView? = null
    private var editPwd1: EditText? = null
    private var editPwd2: EditText? = null
    private var txtHint: TextView? = null
    private var txtOk: TextView? = null
    private var txtCancel: TextView? = null

    /**
     * Reads the live field text and throws if the views have not been bound yet.
     */
    val pwd1: String
        get() = editPwd1!!.text.toString()

    val pwd2: String
        get() = editPwd2!!.text.toString()


    override fun show() {
        super.show()
        // Waits 500 ms after showing before focusing the first field and raising the keyboard.
        mainHandler.postDelayed({
            editPwd1!!.requestFocus()
            val inputMethod = editPwd1!!.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethod.showSoftInput(editPwd1, 0)
        }, 500)
    }

    /**
     * Shows the dialog without the delayed focus and keyboard request made by show.
     */
    fun showNoFocus() {
        super.show()
    }

    /**
     * Updating the builder as well keeps the hint if the views are bound after this call.
     */
    fun setHint(hint: String) {
        if (builder != null) {
            builder!!.bottomHint = hint
        }
        if (txtHint != null) {
            txtHint!!.setText(hint)
        }
    }

    fun setPwd1(pwd1: String) {
        if (builder != null) {
            builder!!.pwd1 = pwd1
        }
        if (editPwd1 != null) {
            editPwd1!!.setText(pwd1)
        }
    }

    interface OnOkClickListener {
        fun okClickListener(pwd1: String, pwd2: String)
    }

    /**
     * Defaults are empty strings, a max length of 6, the second field hidden, Cancel visible and
     * outside-touch cancel off; OK and Cancel labels come from string resources.
     */
    class Builder(var context: Context) {
        var title: String
        var pwd1: String
        var pwd1Hint: String
        var pwd2Hint: String
        var bottomHint: String
        var maxLength: Int
        var pwd1InputType: Int = 0
        var txtOk: String
        var txtCancel: String
        var cancelEnable = true
        var isPwd2: Boolean = false//是否显示密码框2
        var isTouchOutSideCancel: Boolean = false//点击外部是否可以关闭
        var okListener: OnOkClickListener? = null
        var cancelListener: View.OnClickListener? = null

        init {
            title = ""
            pwd1 = ""
            pwd1Hint = ""
            pwd2Hint = ""
            bottomHint = ""
            maxLength = 6
            txtOk = context.getString(R.string.ok)
            txtCancel = context.getString(R.string.Cancel)
        }

        fun setMaxLength(maxLength: Int):Builder {
            this.maxLength = maxLength
            return this
        }
        fun setTitle(title: String):Builder {
            this.title = title
            return this
        }

        fun setOkBtnContent(content: String):Builder {
            this.txtOk = content
            return this
        }

        fun setCancelBtnContent(content: String):Builder {
            this.txtCancel = content
            return this
        }

        fun setCancelBtnEnable(enable: Boolean):Builder {
            this.cancelEnable = enable;
            return this
        }


        fun setTouchOutSideCancel(isTouchOutSideCancel: Boolean):Builder  {
            this.isTouchOutSideCancel = isTouchOutSideCancel
            return this
        }

        fun setPwd1InputType(pwd1InputType: Int):Builder  {
            this.pwd1InputType = pwd1InputType
            return this
        }

        fun setPwd1Hint(pwd1Hint: String):Builder  {
            this.pwd1Hint = pwd1Hint
            return this
        }

        fun setPwd1(pwd1: String):Builder  {
            this.pwd1 = pwd1
            return this
        }


        fun setPwd2Hint(pwd2Hint: String):Builder  {
            this.pwd2Hint = pwd2Hint
            return this
        }

        fun isShowPwd2(isShowOk: Boolean):Builder  {
            this.isPwd2 = isShowOk
            return this
        }

        fun setOkListener(okListener: OnOkClickListener):Builder  {
            this.okListener = okListener
            return this
        }

        fun setcCancelListener(cancelListener: View.OnClickListener):Builder {
            this.cancelListener = cancelListener
            return this
        }

        /**
         * Holds this builder by reference, so later setter calls on it still take effect if they
         * happen before the views are bound.
         */
        fun build(): PwdDialog {
            val passwordDialog = PwdDialog(context)
            passwordDialog.builder = this
            return passwordDialog
        }
    }
}
