package com.brivadex.fire.di

import javax.inject.Qualifier

/**
 * 默认调度器限定符
 */
@Qualifier
annotation class DefaultDispatcher
