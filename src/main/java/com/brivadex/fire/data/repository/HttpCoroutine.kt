/*
 * Runs a suspend request block that returns a Result, retrying it with a per-attempt timeout, and
 * hands the outcome to optional callbacks on the main dispatcher. The job is launched by the
 * constructor, and the fluent setters only store callbacks and settings. The coroutine reads those
 * values when its body runs, so they have to be set before then. The request runs in the given
 * context (IO by default) in executeBlock, while the callbacks run in createHttpJob on Main. A
 * Result with success false becomes an ApiException, so it reaches the error callback the same way
 * a thrown failure does.
 */
package com.brivadex.fire.data.repository

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.CoroutineContext

/**
 * 网络请求封装类（支持超时重试、生命周期管理）
 */
class HttpCoroutine<T>(
    scope: CoroutineScope = MainScope(),
    context: CoroutineContext = Dispatchers.IO,
    block: suspend CoroutineScope.() -> Result<T>
) {
    // 超时时间（默认15秒）
    internal var timeMillis: Long = 15 * 1000L
    // 请求次数（默认1次）
    internal var retryCount: Int = 1
    // 重试间隔（默认5秒）
    internal var retryDelay: Long = 5 * 1000L
    // 是否启用 Toast
    private var enableToast: Boolean = true

    // 回调函数
    private var start: (() -> Unit)? = null
    private var success: ((T) -> Unit)? = null
    private var error: ((Exception) -> Unit)? = null
    private var finallyBlock: (() -> Unit)? = null
    private var cancel: (() -> Unit)? = null

    // 协程作业
    private val job: Job

    /**
     * The init block comes after the property initializers, so the defaults already hold when the
     * job is created.
     */
    init {
        job = createHttpJob(scope, context, block)
    }

    companion object {
        /**
         * 创建 HttpCoroutine 实例
         * @param scope 协程作用域
         * @param context 协程上下文（默认为 Dispatchers.IO）
         * @param block suspend 请求块，返回 [Result] 实例
         */
        fun <T> async(
            scope: CoroutineScope,
            context: CoroutineContext = Dispatchers.IO,
            block: suspend CoroutineScope.() -> Result<T>
        ): HttpCoroutine<T> =
            HttpCoroutine(scope, context, block)
    }

    // 创建协程任务
    private fun createHttpJob(
        scope: CoroutineScope,
        context: CoroutineContext,
        block: suspend CoroutineScope.() -> Result<T>
    ): Job {
        // Adding Dispatchers.Main replaces only the dispatcher. The callbacks run on the main
        // thread, and the job keeps the scope's Job as its parent, so cancelling the scope cancels
        // it.
        val mainScope = scope + Dispatchers.Main

        return mainScope.launch {
            try {
                start?.invoke()
                val result = executeBlock(scope, context, block)
                // The job may have been cancelled while the request ran, and this check keeps
                // success from firing for a cancelled request.
                if (isActive) { // 检查作用域是否仍激活
                    if (result.success) {
                        success?.invoke(result.result)
                    } else {
                        // This is thrown inside the try so the catch below passes it to the error
                        // callback with the server status and message.
                        throw ApiException(result.status, result.info)
                    }
                }
            } catch (e: Exception) {
                if (isActive) {
                    error?.invoke(e)
                }
            } finally {
                // The finally callback is also skipped after cancellation, so cleanup placed in it
                // should also be done in the cancel callback.
                if (isActive) {
                    finallyBlock?.invoke()
                }
            }
        }
    }

    // 执行请求并处理重试
    private suspend fun executeBlock(
        scope: CoroutineScope,
        context: CoroutineContext,
        block: suspend CoroutineScope.() -> Result<T>
    ): Result<T> =
        withContext(context) {
            // retryCount is the total number of attempts, not the number of extra ones. With 3,
            // attempts 0 and 1 fail and each waits retryDelay, and a failure on attempt 2 is
            // rethrown.
            repeat(retryCount) { index ->
                try {
                    // A timeout of zero or less disables the limit. TimeoutCancellationException
                    // is an Exception, so a timed-out attempt is retried like any other failure.
                    val result = if (timeMillis > 0) {
                        withTimeout(timeMillis) { block() }
                    } else {
                        block()
                    }
                    return@withContext result
                } catch (e: Exception) {
                    e.printStackTrace()
                    if (index >= retryCount - 1) throw e // 重试次数用完后抛出异常
                    delay(retryDelay) // 延迟后重试
                }
            }
            // This is reached only when retryCount is below 1, because repeat then runs no
            // attempt.
            throw Exception("$retryCount < 1")
        }

    // 以下为链式调用方法
    /**
     * 设置请求开始时的回调（如显示加载动画）
     */
    fun onStart(start: () -> Unit): HttpCoroutine<T> = apply { this.start = start }

    /**
     * 设置失败重试逻辑
     * @param retryCount 请求次数（默认1次）
     * @param retryDelay 重试间隔（默认5000毫秒）
     */
    fun retry(retryCount: Int, retryDelay: Long): HttpCoroutine<T> = apply {
        this.retryCount = retryCount
        this.retryDelay = retryDelay
    }

    /**
     * 设置请求超时时间（默认15秒）
     */
    fun timeout(timeMillis: Long): HttpCoroutine<T> = apply { this.timeMillis = timeMillis }

    /**
     * 是否启用 Toast 提示（默认启用）
     */
    fun enableToast(enableToast: Boolean): HttpCoroutine<T> =
        apply { this.enableToast = enableToast }

    /**
     * 设置请求成功后的回调
     * @param success 成功时返回解析后的数据模型
     */
    fun onSuccess(success: (T) -> Unit): HttpCoroutine<T> = apply { this.success = success }

    /**
     * 设置请求结束时的回调（如隐藏加载动画）
     */
    fun onFinally(`finally`: () -> Unit): HttpCoroutine<T> =
        apply { this.finallyBlock = `finally` }

    /**
     * 设置请求异常时的回调
     * @param error 异常信息（网络错误、解析错误、业务错误等）
     */
    fun onError(error: (Exception) -> Unit): HttpCoroutine<T> = apply { this.error = error }

    /**
     * 设置请求取消时的回调
     */
    fun onCancel(cancel: () -> Unit): HttpCoroutine<T> = apply { this.cancel = cancel }

    /**
     * 取消请求
     */
    fun cancel() {
        // Cancelling first makes the isActive checks fail, so success, error and finally are not
        // invoked. The cancel callback then runs synchronously on the caller's thread.
        job.cancel()
        cancel?.invoke()
    }
}
