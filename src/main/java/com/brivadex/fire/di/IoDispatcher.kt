package com.brivadex.fire.di

import javax.inject.Qualifier

/**
 * IO线程池需要给协程使用
 */
@Qualifier
annotation class IoDispatcher
