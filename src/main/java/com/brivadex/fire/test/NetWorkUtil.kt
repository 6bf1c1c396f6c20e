/*
 * Hilt module for activity components, providing two OkHttpClient bindings told apart by
 * qualifiers.
 */
package com.brivadex.fire.test

import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import dagger.hilt.android.scopes.ActivityScoped
import okhttp3.OkHttpClient

@Module
@InstallIn(ActivityComponent::class)
class NetWorkUtil {

    /**
     * Scoped per activity, so one activity's injections share this client with a 10-second connect
     * timeout.
     */
    @Provides
    @ActivityScoped
    @OkHttpClientStandard
    fun getOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .build()
    }

    /**
     * Unscoped, so each injection gets a new client.
     */
    @Provides
    @OtherOkHttpClient
    fun getOtherOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .build()
    }

}
