package com.brivadex.fire.feature.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.DialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren

/**
 * 频繁使用的dialog的fragment的基类
 */
abstract class BaseDialogFragment(layoutResId: Int) :
    DialogFragment(layoutResId), CoroutineScope by MainScope() {


    /**
     * The subclass view setup runs before observeLiveBus, so observers can rely on views that are
     * already initialised.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 回调
        onDialogFragmentCreated(view, savedInstanceState)
        // 订阅liveDataBus
        observeLiveBus()
    }

    /**
     * 观察LiveDataBus的事件
     */
    open fun observeLiveBus() {}

    /**
     * 当对应的Fragment创建之后回调的方法
     */
    abstract fun onDialogFragmentCreated(view: View, savedInstanceState: Bundle?)

    override fun onDestroyView() {
        super.onDestroyView()
        // Only the children are cancelled, so the scope stays usable when the view is recreated.
        coroutineContext.cancelChildren()
    }


}
