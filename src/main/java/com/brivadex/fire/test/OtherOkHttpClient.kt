/*
 * Qualifier marking the OkHttpClient binding built with a 20-second connect timeout, kept in class
 * files only.
 */
package com.brivadex.fire.test

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class OtherOkHttpClient()
