/*
 * Hilt module installed in the singleton component that supplies HomeViewModel instances to
 * injection sites.
 */
package com.brivadex.fire.feature.main.di

import com.brivadex.fire.feature.home.data.HomeState
import com.brivadex.fire.feature.home.model.HomeViewModel
import com.brivadex.fire.feature.home.view.HomeUiState
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
object MainModule {

    /**
     * Unscoped, so each injection builds a fresh view model whose state starts at
     * HomeUiState.Init.
     */
    @Provides
    fun provideHomeViewModel() = HomeViewModel(HomeState(HomeUiState.Init))

}
