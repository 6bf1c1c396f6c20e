/*
 * Draws a full-width row of tabs, one for each destination in the given list, and reports taps on
 * tabs that are not already current. MainTabRow works out which tab is selected by comparing each
 * destination with currentScreen and passes that flag down to MainTab. MainTab then swaps the icon
 * and text colour and marks the tab as a selectable Tab inside the row's selectable group. The
 * caller owns the selection state; these composables only read it and call back.
 */
package com.brivadex.fire.feature.main.view

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivadex.fire.R
import com.brivadex.fire.feature.main.intent.MainDestination

@Composable
internal fun MainTabRow(
    allScreens: List<MainDestination>,
    currentScreen: MainDestination,
    onTabSelected: (MainDestination) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .selectableGroup()
            .background(colorResource(R.color.item_background)),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.Top,
    ) {
        // Tabs appear in list order. If the list holds duplicates, each one is drawn, and every
        // copy equal to currentScreen shows as selected.
        for (screen in allScreens) {
            // The onSelected wrapper ignores taps on the current tab, so onTabSelected fires only
            // when the destination changes.
            MainTab(
                text = stringResource(screen.name),
                iconNormal = screen.iconNormal,
                iconSelect = screen.iconSelect,
                onSelected = { if(currentScreen != screen) onTabSelected(screen) },
                selected = currentScreen == screen
            )
        }
    }
}

@Composable
fun MainTab(
    text: String,
    iconNormal: Int,
    iconSelect: Int,
    onSelected: () -> Unit,
    selected: Boolean,
) {
    // animateContentSize smooths any change in the tab's measured size when recomposition swaps
    // the icon or text.
    val tabModifier = Modifier
        .padding(4.dp)
        .animateContentSize()
        .wrapContentHeight()

    // The interaction source is remembered so it survives recomposition. The unbounded ripple can
    // spread past the tab's edges. clearAndSetSemantics drops the semantics of the Image and Text,
    // so accessibility reads only the label.
    Column(
        modifier = tabModifier
            .selectable(
                selected = selected,
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(
                    bounded = false,
                    radius = Dp.Unspecified,
                    color = Color.Unspecified
                ),
                role = Role.Tab,
                onClick = onSelected
            )
            .clearAndSetSemantics { contentDescription = text },
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // contentDescription is null because the tab's label already comes from the semantics set
        // on the Column.
        Image(
            painter = if (selected) painterResource(iconSelect) else painterResource(
                iconNormal
            ),
            contentDescription = null,
            modifier = Modifier.size(32.dp)
        )
        Spacer(modifier = Modifier.height(1.dp))
        // Selected tabs use primaryColor and all others use tab_normal_color.
        Text(
            text = text,
            color = if (selected) colorResource(R.color.primaryColor) else colorResource(R.color.tab_normal_color),
            fontSize = 14.sp
        )
    }
}
