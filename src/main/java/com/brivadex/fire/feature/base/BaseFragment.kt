package com.brivadex.fire.feature.base

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancelChildren

/**
 * 常用的fragment的基类
 */
abstract class BaseFragment(layoutResId: Int) : Fragment(layoutResId),
    CoroutineScope by MainScope() {

    /**
     * onFragmentCreated runs before observeLiveBus, so the observers see initialised views.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 回调
        onFragmentCreated(view, savedInstanceState)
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
    abstract fun onFragmentCreated(view: View, savedInstanceState: Bundle?)

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling here ties coroutines to the view. Only the children are cancelled, so the
        // scope stays usable when the view is recreated.
        coroutineContext.cancelChildren()
    }


}
