/*
 * Tells Hilt which concrete class to inject for each repository interface. Both bindings are
 * singletons, so every consumer shares one instance.
 */
package com.brivadex.fire.di

import com.brivadex.fire.data.ble.AndroidBleDataSource
import com.brivadex.fire.data.ble.BleDataSource
import com.brivadex.fire.feature.kestrel.data.IKestrelRepository
import com.brivadex.fire.feature.kestrel.data.KestrelMainRepositoryNew
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Qualifier
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
abstract class RepositoryModule {

    @Binds
    @Singleton
    abstract fun bindKestrelMainRepositoryNew(repository : KestrelMainRepositoryNew): IKestrelRepository

    @Binds
    @Singleton
    abstract fun bindAndroidBleRepository(repository: AndroidBleDataSource): BleDataSource

    @Qualifier
    @Retention(AnnotationRetention.BINARY)
    annotation class RepositoryType(val value: String)

}
