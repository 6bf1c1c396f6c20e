/*
 * A base ViewModel that owns a main-thread coroutine scope, which is cancelled in onCleared;
 * execute passes a block to Coroutine.async, using that scope and Dispatchers.IO by default.
 */
package com.brivadex.fire.feature.base

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.brivadex.fire.feature.base.coroutine.Coroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * 描述: 数据和视图进行交互的ViewModel的基类
 *
 */
open class BaseViewModel(application: Application) :
    AndroidViewModel(application), CoroutineScope by MainScope() {


    fun <T> execute(
        scope: CoroutineScope = this,
        context: CoroutineContext = Dispatchers.IO,
        block: suspend CoroutineScope.() -> T,
    ): Coroutine<T> {
        return Coroutine.async(scope, context) { block() }
    }

    override fun onCleared() {
        super.onCleared()
        // After this the scope cannot launch new coroutines.
        cancel()
    }
}
