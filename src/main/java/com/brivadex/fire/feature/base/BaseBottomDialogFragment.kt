/*
 * Shows a full-width dialog at the bottom of the window that slides up and fades in when its view
 * is created, and slides down and fades out before it really closes. The inner CustomDialog
 * intercepts dismiss and starts the exit animation; Dialog.dismiss itself runs only when that
 * animation ends, posted to the content view. isAnimating is shared by the dialog and the
 * animation listener and stops repeated dismiss calls from restarting the exit animation.
 * Subclasses supply the layout and receive onDialogFragmentCreated after the window and entry
 * animation are set up.
 */
package com.brivadex.fire.feature.base

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import androidx.fragment.app.DialogFragment

/**
 * 消息提示的dialog
 */
abstract class BaseBottomDialogFragment(contentLayoutRes: Int) :
    DialogFragment(contentLayoutRes) {

    companion object {
        /**
         * Length in milliseconds of both the entry and the exit animation.
         */
        private const val animationDuration = 500
    }

    private var contentView: View? = null
    private var isAnimating = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Keeps the inflated content layout so that both animations can run on it; if it is null,
        // neither animation runs.
        contentView = super.onCreateView(inflater, container, savedInstanceState)
        return contentView
    }

    /**
     * 创建Dialog
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Returns CustomDialog so that dismiss calls on the dialog go through the exit animation.
        return CustomDialog(requireContext(), theme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.window?.apply {
            // 设置布局参数
            val layoutParams = attributes
            // Full width at the bottom edge, with a transparent window background so that only the
            // layout's own shape shows.
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            attributes = layoutParams
            // 设置背景透明
            setBackgroundDrawable(ColorDrawable(0))
        }


        // 启动从下往上的动画
        animateUp()

        // 启动Fragment创建的回调方法
        onDialogFragmentCreated(view, savedInstanceState)
    }

    /**
     * 从下往上显示的动画
     */
    private fun animateUp() {
        contentView?.let {
            // Y offsets are fractions of the view's own height: starting at 1.0 puts the view one
            // full height below its final place, and it moves to 0.
            val translateAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f
            )
            val alphaAnimation = AlphaAnimation(0.0f, 1.0f)
            val animationSet = AnimationSet(true).apply {
                addAnimation(translateAnimation)
                addAnimation(alphaAnimation)
                interpolator = DecelerateInterpolator()
                duration = animationDuration.toLong()
                // fillAfter keeps the end state once the 500 ms have passed, so the view does not
                // snap back.
                fillAfter = true
            }
            it.startAnimation(animationSet)
        }
    }

    /**
     * 从上往下隐藏的动画，结束后真正关闭Dialog
     */
    private fun animateDown() {
        val customDialog = dialog as? CustomDialog
        contentView?.let {
            val translateAnimation = TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f
            )
            val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
            val animationSet = AnimationSet(true).apply {
                addAnimation(translateAnimation)
                addAnimation(alphaAnimation)
                interpolator = DecelerateInterpolator()
                duration = animationDuration.toLong()
                fillAfter = true
            }

            animationSet.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    isAnimating = true
                }

                override fun onAnimationEnd(animation: Animation) {
                    isAnimating = false
                    // 在动画结束后，使用 View.post() 来安全地执行 dismiss
                    it.post {
                        try {
                            customDialog?.reallyDismiss()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            it.startAnimation(animationSet)
        }
    }


    /**
     * 当对应的Fragment创建之后回调的方法
     */
    abstract fun onDialogFragmentCreated(view: View, savedInstanceState: Bundle?)

    // 自定义Dialog类，用于处理dismiss操作
    private inner class CustomDialog(context: Context, val themeResId: Int) :
        Dialog(context, themeResId) {
        fun reallyDismiss() {
            super.dismiss()
        }

        override fun dismiss() {
            // While the exit animation is running, further dismiss calls are ignored.
            if (!isAnimating) {
                animateDown()
            }
        }
    }

}
