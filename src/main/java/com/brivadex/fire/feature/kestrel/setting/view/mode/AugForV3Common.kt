/*
 * Compose pieces for a mode settings screen: a title bar, a background image, a "1st"/"2nd" label
 * and a two-option mode toggle. The caller keeps the selected mode as an Int and passes it in.
 * SensitivityChangeViewModeToggle compares that value with the AUGResponse type constants to
 * decide which option is highlighted. A tap calls onClick with the tapped option's constant, and
 * the caller must update its state so the toggle recomposes. The isFirst flag picks the option
 * pair and the colour: blue with semi/burst, or orange with burst/auto.
 */
package com.brivadex.fire.feature.kestrel.setting.view.mode

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.brivadex.fire.data.ble.bean.AUGResponse
import com.brivadex.fire.theme.MyColor
import com.brivadex.fire.R

/**
 * Shows the arr_mode_aug string followed by the caller's title in parentheses, so a title "x"
 * gives "<string>(x)". The Box is a fixed 56dp tall with a 24dp start inset.
 */
@Composable
fun AugForV3TitleView(title: String){
    Box(modifier = Modifier
        .height(56.dp)
        .padding(start = 24.dp),
        contentAlignment = Alignment.TopStart) {
        // The text's own align(CenterStart) overrides the Box's TopStart alignment, so the label
        // is centred vertically within the 56dp.
        Text(
            text = stringResource(R.string.arr_mode_aug)+"($title)",
            modifier = Modifier
                .align(Alignment.CenterStart),
            color = Color.White,
            fontSize = 16.sp,
            textAlign = TextAlign.Start
        )
    }
}
/**
 * Size and placement come entirely from the caller's modifier.
 */
@Composable
fun AugForV3TriggerBg(modifier: Modifier){
    Image(painter = painterResource(id = R.drawable.setting_trigger_bg_v3), contentDescription = "", modifier = modifier)
}

/**
 * Builds "1st" when isFirst is true and "2nd" otherwise, coloured blue or orange to match the
 * toggle for the same flag.
 */
@Composable
fun SensitivityChangeViewTitle(modifier: Modifier, isFirst: Boolean){
    val firstTitle = buildAnnotatedString{
        withStyle(style = SpanStyle(color = if (isFirst) MyColor.Blue0792 else MyColor.Orange9500 ,
            fontSize = 22.sp, fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic)){
            if (isFirst){
                append("1")
            }else{
                append("2")
            }

        }
        // The two spans share colour, weight and italics and differ only in size: the digit is
        // 22sp and the suffix 18sp, so the suffix reads smaller.
        withStyle(style = SpanStyle(color = if (isFirst) MyColor.Blue0792 else MyColor.Orange9500 ,
            fontSize = 18.sp, fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic)){
            if (isFirst){
                append("st")
            }else{
                append("nd")
            }

        }
    }
    Text(text = firstTitle,
        modifier = modifier)
}


/**
 * The mode is never changed here; onClick only reports the constant of the tapped option.
 */
@Composable
fun SensitivityChangeViewModeToggle(modifier: Modifier, isFirst: Boolean, mode: Int, onClick: (Int) -> Unit){
    Row(modifier = modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top){
        Row(horizontalArrangement = Arrangement.Center, verticalAlignment = Alignment.CenterVertically) {
            // Each option is marked chosen by an equality test against mode. If mode matches
            // neither constant of the current pair (for example AUTO_TYPE while isFirst is true),
            // no dot is filled.
            if(isFirst) {
                ModeToggleViewFirstSemi(mode == AUGResponse.SEMI_TYPE) { onClick(AUGResponse.SEMI_TYPE)}
                // The weighted Spacer takes whatever width is left between the two options and
                // pushes the second one away from the first.
                Spacer(modifier = Modifier.weight(1f))
                ModeToggleViewFirstBurst(mode == AUGResponse.BURST_TYPE) { onClick(AUGResponse.BURST_TYPE)}
            }else{
                ModeToggleViewSecondBurst(mode == AUGResponse.BURST_TYPE) { onClick(AUGResponse.BURST_TYPE)}
                Spacer(modifier = Modifier.weight(1f))
                ModeToggleViewSecondAuto(mode == AUGResponse.AUTO_TYPE) { onClick(AUGResponse.AUTO_TYPE)}
            }
        }
    }
}

/**
 * Draws a dot followed by the label. When chosen, the dot is filled blue and the text is white.
 * Otherwise the dot is transparent and the text uses MyColor.White50.
 */
@Composable
private fun ModeToggleViewFirstSemi(chosen: Boolean, onClick: () -> Unit){
    if (chosen){
        // The end padding comes before clip and background, so only the inner 8dp is drawn as a
        // circle, with a 5dp gap after it. The slot is 13dp wide in total.
        Spacer(modifier = Modifier
            .padding(end = 5.dp)
            .clip(CircleShape)
            .background(MyColor.Blue0792)
            .size(8.dp))
        // Only the label is clickable; a tap on the dot does nothing.
        Text(text = stringResource(id = R.string.semi),
            modifier = Modifier
                .clickable(onClick = onClick),
            color = Color.White, fontSize = 14.sp)
    }else{
        // A transparent dot of the same size keeps the label in the same place whether or not it
        // is chosen.
        Spacer(modifier = Modifier
            .padding(end = 5.dp)
            .clip(CircleShape)
            .background(Color.Transparent)
            .size(8.dp))
        Text(text = stringResource(id = R.string.semi),
            modifier = Modifier
                .clickable(onClick = onClick),
            color = MyColor.White50, fontSize = 14.sp)
    }
}
/**
 * Same layout and colours as the semi option, but with the burst label.
 */
@Composable
private fun ModeToggleViewFirstBurst(chosen: Boolean, onClick: () -> Unit){
    if (chosen){
        Spacer(modifier = Modifier
            .padding(end = 5.dp)
            .clip(CircleShape)
            .background(MyColor.Blue0792)
            .size(8.dp))
        Text(text = stringResource(id = R.string.burst),
            modifier = Modifier
                .clickable(onClick = onClick),
            color = Color.White, fontSize = 14.sp)
    }else{
        Spacer(modifier = Modifier
            .padding(end = 5.dp)
            .clip(CircleShape)
            .background(Color.Transparent)
            .size(8.dp))
        Text(text = stringResource(id = R.string.burst),
            modifier = Modifier
                .clickable(onClick = onClick),
            color = MyColor.White50, fontSize = 14.sp)
    }
}
/**
 * Burst option for the second toggle; it matches the first-toggle burst except that the chosen dot
 * is orange.
 */
@Composable
private fun ModeToggleViewSecondBurst(chosen: Boolean, onClick: () -> Unit){
    if (chosen){
        Spacer(modifier = Modifier
            .padding(end = 5.dp)
            .clip(CircleShape)
            .background(MyColor.Orange9500)
            .size(8.dp))
        Text(text = stringResource(id = R.string.burst),
            modifier = Modifier
                .clickable(onClick = onClick),
            color = Color.White, fontSize = 14.sp)
    }else{
        Spacer(modifier = Modifier
            .padding(end = 5.dp)
            .clip(CircleShape)
            .background(Color.Transparent)
            .size(8.dp))
        Text(text = stringResource(id = R.string.burst),
            modifier = Modifier
                .clickable(onClick = onClick),
            color = MyColor.White50, fontSize = 14.sp)
    }
}
/**
 * Auto option for the second toggle, with an orange dot when chosen and the same dim-text rule as
 * the others.
 */
@Composable
private fun ModeToggleViewSecondAuto(chosen: Boolean, onClick: () -> Unit){
    if (chosen){
        Spacer(modifier = Modifier
            .padding(end = 5.dp)
            .clip(CircleShape)
            .background(MyColor.Orange9500)
            .size(8.dp))
        Text(text = stringResource(id = R.string.auto),
            modifier = Modifier
                .clickable(onClick = onClick),
            color = Color.White, fontSize = 14.sp)
    }else{
        Spacer(modifier = Modifier
            .padding(end = 5.dp)
            .clip(CircleShape)
            .background(Color.Transparent)
            .size(8.dp))
        Text(text = stringResource(id = R.string.auto),
            modifier = Modifier
                .clickable(onClick = onClick),
            color = MyColor.White50, fontSize = 14.sp)
    }
}
