/*
 * Builds the single OkHttpClient and Retrofit Api proxy used for network calls, both created
 * lazily on first access. Each request first passes through an interceptor that attaches the
 * current token and then through a body-level logger. The connection runs over TLS checked by
 * CustomTrustManager.
 */
package com.brivadex.fire.di

import com.orhanobut.logger.Logger
import com.brivadex.fire.feature.base.viewbinding.GSON
import com.brivadex.fire.shared.AppConfig
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

private const val TAG = "Http"

/** Setting: the system property fire.api.base, else the vendor host. */
private val BASE_URL = System.getProperty("fire.api.base") ?: "https://api.vendor.example/"
private const val BASE_URL_ = "*.vendor.example"

/**
 * Value is in seconds and is applied separately to connect, write and read.
 */
private const val TIME_OUT = 30L

val okHttpClient: OkHttpClient by lazy {
    //使用系统证书校验的 TrustManager
    val x509TrustManager: X509TrustManager = CustomTrustManager()
    val sslContext = SSLContext.getInstance("TLS")
    sslContext.init(null, arrayOf<TrustManager>(x509TrustManager), null)
    val sslSocketFactory = sslContext.socketFactory

    OkHttpClient.Builder()
        .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
        .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
        .readTimeout(TIME_OUT, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .addInterceptor { chain ->
            val builder = chain.request().newBuilder()
            // The token is read on each request, so a login or logout takes effect on the next
            // call, and no header is added while it is null.
            AppConfig.token?.let { builder.addHeader("X-Access-Token", it) }

            chain.proceed(builder.build())
        }
        .addInterceptor(HttpLoggingInterceptor { message -> Logger.e(message) }.apply {
            level = HttpLoggingInterceptor.Level.BODY
            // The logger is added after the token interceptor, so it sees this header, and
            // redaction keeps its value out of the log.
            redactHeader("X-Access-Token")
        })
        .sslSocketFactory(sslSocketFactory, x509TrustManager)
        .build()
}

internal val builder: Retrofit.Builder = Retrofit.Builder()
    .client(okHttpClient)
    .baseUrl(BASE_URL)
    .addConverterFactory(GsonConverterFactory.create(GSON))


/**
 * Built once on first use, taking its base URL and Gson converter from builder.
 */
val api: Api by lazy {
    builder.build()
        .create(Api::class.java)
}
