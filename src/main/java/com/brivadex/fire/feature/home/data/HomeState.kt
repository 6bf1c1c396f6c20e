/*
 * Wraps the home screen's current HomeUiState as the IUiState its view model publishes.
 */
package com.brivadex.fire.feature.home.data

import com.brivadex.fire.feature.home.view.HomeUiState
import com.brivadex.fire.shared.view.IUiState

data class HomeState(
    val homeUiState: HomeUiState
) : IUiState
