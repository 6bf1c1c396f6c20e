package com.brivadex.fire.di

import javax.inject.Qualifier

/**
 * 生命周期跟随应用程序的 CoroutineScope 限定符
 */
@Qualifier
annotation class ApplicationScope
