package com.brivadex.fire.shared.model

import androidx.lifecycle.ViewModel
import com.brivadex.fire.shared.intent.IUiIntent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * MVI view model: the UI reads [uiStateFlow] and sends intents to [handleIntent]; reducers passed
 * to [sendUiState] derive each new state from the current one.
 */
abstract class BaseViewModel<S, I : IUiIntent>(initialState: S) : ViewModel() {
    private val _uiStateFlow = MutableStateFlow(initialState)
    val uiStateFlow: StateFlow<S> = _uiStateFlow.asStateFlow()

    abstract fun initUiState(): S

    abstract fun handleIntent(intent: IUiIntent)

    protected fun sendUiState(reducer: (S) -> S) {
        _uiStateFlow.update(reducer)
    }
}
