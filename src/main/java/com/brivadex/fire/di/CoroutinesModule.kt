/*
 * Supplies the IO and Default dispatchers under qualifier annotations. It also supplies one
 * app-wide scope on the Default dispatcher with a SupervisorJob, so a failing child coroutine does
 * not cancel the scope or its siblings.
 */
package com.brivadex.fire.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * 协程相关配置
 */
@Module
@InstallIn(SingletonComponent::class)
object CoroutinesModule {

    /**
     * This provider is unscoped, so it runs on every injection, yet it returns the same
     * Dispatchers.IO object each time.
     */
    @IoDispatcher
    @Provides
    fun providesIODispatcher(): CoroutineDispatcher = Dispatchers.IO

    @DefaultDispatcher
    @Provides
    fun providesDefaultDispatcher(): CoroutineDispatcher = Dispatchers.Default


    /**
     * @ApplicationScope 会去Qualifier里面找对应的扩展注解方法 因为使用了相同的方法，所以获得的是相同单例的CoroutineScope
     */
    @Provides
    @Singleton
    @ApplicationScope
    fun providesCoroutineScope(@DefaultDispatcher dispatcher: CoroutineDispatcher): CoroutineScope = CoroutineScope(SupervisorJob() + dispatcher)
}
