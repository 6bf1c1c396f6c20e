/*
 * Bottom list spacer that is 100dp while any group is chosen and 17dp otherwise; reading .value
 * recomposes it when that flag flips.
 */
package com.brivadex.fire.feature.stricker.view

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
fun SelectionFooter(listHasChosen: MutableState<Boolean>) {
    Spacer(modifier = Modifier.height(if (listHasChosen.value) 100.dp else 17.dp))
}
