/*
 * Wraps the platform's default X509 trust manager: each check is logged and then delegated to it,
 * so certificate validation stays the system's own.
 */
package com.brivadex.fire.di

import android.util.Log
import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

class CustomTrustManager : X509TrustManager {

    // 系统默认的证书校验
    private val defaultTrustManager: X509TrustManager by lazy {
        // A null KeyStore makes the factory use the system's installed CA certificates, and
        // first() throws if no X509 manager is returned.
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    override fun checkClientTrusted(chain: Array<X509Certificate?>?, authType: String) {
        // chain.toString() logs the array's identity, not the certificates.
        Log.d("Http", "checkClientTrusted: " + chain.toString() + "," + authType)
        defaultTrustManager.checkClientTrusted(chain, authType)
    }

    override fun checkServerTrusted(chain: Array<X509Certificate?>?, authType: String) {
        Log.d("Http", "checkServerTrusted: " + chain.toString() + "," + authType)
        defaultTrustManager.checkServerTrusted(chain, authType)
    }

    override fun getAcceptedIssuers(): Array<X509Certificate>? {
        return defaultTrustManager.acceptedIssuers
    }
}
