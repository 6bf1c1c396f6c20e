package com.brivadex.fire.feature.setting

import com.qiniu.android.utils.UrlSafeBase64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * The upload token of the log upload (Qiniu's form: accessKey:sign:policy, the policy signed with
 * HMAC-SHA1 of the secret key). The keys and the bucket are settings (system properties): the code
 * names none.
 */
object Auth {
    private const val EXPIRES_SECONDS = 3600L

    fun getToken(): String {
        val accessKey = System.getProperty("fire.upload.accessKey", "")
        val secretKey = System.getProperty("fire.upload.secretKey", "")
        val bucket = System.getProperty("fire.upload.bucket", "")
        val deadline = System.currentTimeMillis() / 1000 + EXPIRES_SECONDS
        val policy = UrlSafeBase64.encodeToString("{\"scope\":\"$bucket\",\"deadline\":$deadline}")
        val mac = Mac.getInstance("HmacSHA1")
        mac.init(SecretKeySpec(secretKey.ifEmpty { "\u0000" }.toByteArray(), "HmacSHA1"))
        val sign = UrlSafeBase64.encodeToString(mac.doFinal(policy.toByteArray()))
        return "$accessKey:$sign:$policy"
    }
}
