package com.brivadex.fire.shared.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ripple
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun DoubleCheckIconButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    /**
     * Boolean flag indicating whether this icon button is enabled, i.e. whether it can handle input.
     * When false, the icon will still be shown, but input cannot be handled, and the icon will
     * appear with decreased alpha to represent this state. By default this is true.
     */
    enabled: Boolean = true,
    /**
     * A [MutableInteractionSource] that can be used to observe and emit
     * [Interaction]s for this icon button. You can use this to change the button's appearance
     * or preview the button in different states.
     */
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable () -> Unit,
) {
    val transparentColor = if (enabled) Color.Transparent else Color.Transparent
    val containerColor = LocalContentColor.current
    val disabledContainerColor = LocalContentColor.current.copy(alpha = 0.38f)

    val scope = rememberCoroutineScope()
    // Blocks repeated clicks until a short delay has passed after the last accepted one
    var enableButton = remember { mutableStateOf(true) }

    // A 40 dp circle is drawn inside at least the Material minimum touch target. The unbounded
    // ripple's 20 dp radius matches that circle.
    Box(
        modifier = modifier
            .minimumInteractiveComponentSize()
            .size(40.dp)
            .clip(CircleShape)
            .background(rememberUpdatedState(if (enabled) transparentColor else transparentColor).value)
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(bounded = false, radius = 40.dp / 2),
                enabled = enabled,
                role = Role.Button,
                onClick = {
                    if (enableButton.value) {
                        // The flag is cleared before onClick runs, so a second tap during the
                        // handler or in the next 300 ms is dropped rather than queued.
                        enableButton.value = false
                        onClick()
                        // Re-enabling runs in the composition's scope. If the button leaves
                        // composition, the delay is cancelled along with the flag that would have
                        // been reset.
                        scope.launch {
                            delay(300)
                            enableButton.value = true
                        }
                    }
                },
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Content gets the surrounding content color when enabled, and the same color at 38% alpha
        // when disabled.
        CompositionLocalProvider(
            LocalContentColor provides rememberUpdatedState(
                if (enabled) containerColor else disabledContainerColor
            ).value,
            content = content,
        )
    }
}
