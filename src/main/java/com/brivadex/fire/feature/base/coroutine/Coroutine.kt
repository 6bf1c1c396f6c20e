package com.brivadex.fire.feature.base.coroutine

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

/**
 * Runs [block] on [context] within [scope]; the callbacks run on the main thread. The job is
 * dispatched, so callbacks set in the same main-thread chain as async() are in place when it runs.
 * After cancel() no callback runs.
 */
class Coroutine<T>(
    scope: CoroutineScope,
    context: CoroutineContext,
    block: suspend CoroutineScope.() -> T
) {
    private var start: (() -> Unit)? = null
    private var success: ((T) -> Unit)? = null
    private var error: ((Throwable) -> Unit)? = null
    private var finallyBlock: (() -> Unit)? = null

    private val job: Job = (scope + Dispatchers.Main).launch {
        try {
            start?.invoke()
            val value = withContext(context) { block() }
            success?.invoke(value)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            error?.invoke(e)
        } finally {
            if (isActive) finallyBlock?.invoke()
        }
    }

    companion object {
        fun <T> async(
            scope: CoroutineScope = MainScope(),
            context: CoroutineContext = Dispatchers.IO,
            block: suspend CoroutineScope.() -> T
        ): Coroutine<T> = Coroutine(scope, context, block)
    }

    fun onStart(start: () -> Unit): Coroutine<T> = apply { this.start = start }

    fun onSuccess(success: (T) -> Unit): Coroutine<T> = apply { this.success = success }

    fun onError(error: (Throwable) -> Unit): Coroutine<T> = apply { this.error = error }

    fun onFinally(`finally`: () -> Unit): Coroutine<T> = apply { this.finallyBlock = `finally` }

    fun cancel() = job.cancel()
}
