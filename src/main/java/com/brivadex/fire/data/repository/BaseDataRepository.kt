/*
 * Gives repositories one shared way to launch a request as an HttpCoroutine and attach a common
 * error step. Both async forms end in HttpCoroutine.async. The error branch sorts each failure by
 * exception type, and only an HTTP 500 changes state, by clearing AppConfig.token.
 */
package com.brivadex.fire.data.repository

import android.net.ParseException
import com.google.gson.JsonIOException
import com.google.gson.JsonParseException
import com.brivadex.fire.shared.AppConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import org.json.JSONException
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * 仓库层的统一封装入口.
 */

open class BaseDataRepository {

    /**
     * This is the non-extension form for callers that hold a scope, and it delegates to the
     * extension below. Without the JvmName, both forms compile to the JVM signature
     * async(CoroutineScope, Function2) and clash.
     */
    @JvmName("asyncIn")
    protected fun <T : Any> async(scope: CoroutineScope, block: suspend CoroutineScope.() -> Result<T>) = scope.async(block)

    protected fun <T : Any> CoroutineScope.async(block: suspend CoroutineScope.() -> Result<T>):
            HttpCoroutine<T> {
        return HttpCoroutine.async(this, block = block)
                //获取取服务器数据成功
                .onSuccess {
                }
                //获取服务器数据失败
                .onError {
                    when(it) {
                        //网络问题导致的加载失败
                        is UnknownHostException -> {
                        }
                        is SocketTimeoutException, is TimeoutCancellationException -> {
                            //连接超时
                        }
                        is HttpException -> {
                            // The status code picks the case. For example, a 500 sets
                            // AppConfig.token to null, while 307, 401, 403 and 404 leave state
                            // unchanged.
                            when (it.code()) {
                                307, 401 -> {
                                }
                                500 -> {
                                    AppConfig.token = null
                                }
                                 403, 404 -> {
                                }
                                else -> {
                                    it.message()
                                }
                            }
                        }
                        //解析错误
                        is JsonParseException,
                        is ParseException,
                        is JSONException,
                        is JsonIOException -> {
                        }
                        is ConnectException -> {
                        }
                        is ApiException -> {
                            it.message
                        }
                        else -> {
                        }
                    }
                }
    }
}
