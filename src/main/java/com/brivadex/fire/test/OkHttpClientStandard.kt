/*
 * Qualifier marking the OkHttpClient binding built with a 10-second connect timeout; BINARY
 * retention keeps it in class files but hides it from reflection.
 */
package com.brivadex.fire.test

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class OkHttpClientStandard()
