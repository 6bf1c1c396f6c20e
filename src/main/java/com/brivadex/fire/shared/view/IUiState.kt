/*
 * Marker interface with no members, implemented by types that represent UI state.
 */
package com.brivadex.fire.shared.view

interface IUiState
