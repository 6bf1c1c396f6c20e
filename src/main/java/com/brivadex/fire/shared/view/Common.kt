/*
 * Shared Compose building blocks and unit helpers. Small fixed-size text, image, spacer and row
 * composables are combined into three rounded, expandable cards. Each card has a header row with
 * an icon, a title and either a rotating arrow or a switch image, and shows its child content
 * below while expanded. SettingItemExpand keeps its own expanded flag. The two button variants
 * hold no state: the caller passes btnOpen and childExpand and must feed back the value reported
 * through onClick. The rest covers GIF loading, px/dp/sp conversion, rounding, waiting for a view
 * to be measured, text width and linear range mapping.
 */
package com.brivadex.fire.shared.view

import android.content.Context
import android.os.Build
import android.text.TextPaint
import android.view.View
import android.view.ViewTreeObserver
import androidx.annotation.DrawableRes
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.ImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import com.brivadex.fire.R
import com.brivadex.fire.theme.MyColor
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

@Composable
fun SpacerHorizontal(width: Dp) = Spacer(Modifier.width(width))

@Composable
fun TextWhite_16sp(
    text: String
) = Text(text, fontSize = 16.sp, style = TextStyle(color = Color.White))

@Composable
fun TextWhite50_14sp_ellipsis(
    text: String
) = Text(
    text = text,
    color = MyColor.White50,
    fontSize = 14.sp,
    overflow = TextOverflow.Ellipsis,
    maxLines = 1
)

@Composable
fun ImageRotate25dp(
    @DrawableRes id: Int,
    angle: Float,
) = Image(
    painterResource(id),
    null,
    Modifier
        .size(25.dp)
        .rotate(angle)
)

@Composable
fun Image25dp(
    @DrawableRes id: Int,
) = Image(
    painterResource(id),
    null,
    Modifier
        .size(25.dp)
)

@Composable
fun Image25dpWithClick(
    @DrawableRes id: Int,
    onClick: () -> Unit
) = Image(
    painterResource(id),
    null,
    Modifier
        .size(25.dp)
        .clickable { onClick() }
)

/**
 * The image only reflects open. A click reports to the caller, and the picture changes only when
 * the caller recomposes with a new open value.
 */
@Composable
fun ImageSwitchBtn(
    open: Boolean,
    onClick: () -> Unit
) = Image(
    painterResource(if (open) R.drawable.setting_btn_on else R.drawable.setting_btn_off),
    null,
    Modifier
        .width(51.dp)
        .height(31.dp)
        .clickable {
            onClick()
        }
)

/**
 * The clickable gets a remembered interaction source and a null indication, so the whole 56dp row
 * is a tap target with no ripple.
 */
@Composable
fun RowHeight56PaddingH16(
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit
) = Row(
    Modifier
        .fillMaxWidth()
        .height(56.dp)
        .padding(horizontal = 16.dp)
        .clickable(
            remember { MutableInteractionSource() },
            null,
            onClick = { onClick() }
        ),
    verticalAlignment = Alignment.CenterVertically,
    content = content
)

/**
 * Indicator lines are transparent in every state, so the field shows no underline. The cursor and
 * focused label use btn_blue.
 */
@Composable
fun textFiledTextColorTransparentBlue(): TextFieldColors {
    return TextFieldDefaults.textFieldColors(
        textColor = Color.Black,
        cursorColor = colorResource(id = R.color.btn_blue),
        focusedIndicatorColor = Color.Transparent,//选中时颜色透明
        unfocusedIndicatorColor = Color.Transparent,//未选中时颜色透明
        disabledIndicatorColor = Color.Transparent,
        errorIndicatorColor = Color.Transparent,
        focusedLabelColor = colorResource(id = R.color.btn_blue),//选中时下面的提示文字颜色
    )
}

@Composable
fun SettingItemExpand(
    settingCategory: SettingCategory,
    child: @Composable () -> Unit
) {
    // The flag lives in this composable, so it returns to collapsed whenever the card leaves
    // composition.
    var expand by remember { mutableStateOf(false) }
    // The arrow points right while collapsed and animates to 90 degrees when expanded.
    val angle by animateFloatAsState(if (expand) 90f else 0f, label = "")
    // The card background fades out while expanded and back in when collapsed.
    val color by animateColorAsState(
        if (expand) Color.Transparent else colorResource(id = R.color.search_transparent_bg),
        label = ""
    )
    // animateContentSize animates the height change when child appears or disappears. Clip comes
    // before background so the colour fills only the rounded 10dp shape.
    Column(
        Modifier
            .fillMaxWidth()
            .animateContentSize()
            .clip(RoundedCornerShape(10.dp))
            .background(color)
    ) {
        RowHeight56PaddingH16({ expand = !expand }) ChildScope@{
            Image25dp(id = settingCategory.categoryIcon)
            SpacerHorizontal(10.dp)
            TextWhite_16sp(settingCategory.title)
            Spacer(Modifier.weight(1f))
            ImageRotate25dp(R.drawable.setting_arrow_right, angle)
        }
        // child is composed only while expanded, so any state it remembers is dropped on collapse.
        if (expand) {
            child()
        }
    }
}

/**
 * Nothing here toggles by itself. childExpand is separate from btnOpen, so the caller decides
 * whether switching on also shows the child.
 */
@Composable
fun SettingItemExpandWithButton(
    settingCategory: SettingCategory,
    btnOpen: Boolean,
    childExpand: Boolean,
    onClick: (Boolean) -> Unit,
    child: @Composable () -> Unit
) {
    val color by animateColorAsState(
        if (childExpand) Color.Transparent else colorResource(id = R.color.search_transparent_bg),
        label = ""
    )
    Column(
        Modifier
            .fillMaxWidth()
            .animateContentSize()
            .clip(RoundedCornerShape(10.dp))
            .background(color)
    ) {
        // The empty handler leaves the header inert, and it shows no ripple. Only the switch image
        // reports a change, always as the inverse of btnOpen.
        RowHeight56PaddingH16({}) ChildScope@{
            Image25dp(id = settingCategory.categoryIcon)
            SpacerHorizontal(10.dp)
            TextWhite_16sp(settingCategory.title)
            Spacer(Modifier.weight(1f))
            ImageSwitchBtn(btnOpen) { onClick(!btnOpen) }
        }
        if (childExpand) {
            child()
        }
    }
}

/**
 * Same layout as the variant above, but the background stays at search_transparent_bg in both
 * states instead of animating.
 */
@Composable
fun SettingItemExpandWithButtonNoColorAnim(
    settingCategory: SettingCategory,
    btnOpen: Boolean,
    childExpand: Boolean,
    onClick: (Boolean) -> Unit,
    child: @Composable () -> Unit
) {
    Column(
        Modifier
            .fillMaxWidth()
            .animateContentSize()
            .clip(RoundedCornerShape(10.dp))
            .background(colorResource(id = R.color.search_transparent_bg))
    ) {
        RowHeight56PaddingH16({}) ChildScope@{
            Image25dp(id = settingCategory.categoryIcon)
            SpacerHorizontal(10.dp)
            TextWhite_16sp(settingCategory.title)
            Spacer(Modifier.weight(1f))
            ImageSwitchBtn(btnOpen) { onClick(!btnOpen) }
        }
        if (childExpand) {
            child()
        }
    }
}

@Composable
fun GifImage(
    modifier: Modifier = Modifier,
    data: Any?
) {
    val context = LocalContext.current
    // On API 28 and above, frames are decoded through the platform ImageDecoder. Older devices use
    // Coil's GifDecoder. The loader is built on each call of this function.
    val imageLoader = ImageLoader.Builder(context).components {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) add(ImageDecoderDecoder.Factory())
        else add(GifDecoder.Factory())
    }.build()

    Image(
        rememberAsyncImagePainter(
            ImageRequest.Builder(context).data(data).apply {
                // Size.ORIGINAL asks Coil for the image at its source pixel size rather than the
                // laid-out size.
                size(coil.size.Size.ORIGINAL)
            }.build(), imageLoader
        ), null,
        modifier.fillMaxWidth()
    )
}

/**
 * Uses the density of the current composition. For example, 300px at density 3.0 gives 100dp.
 */
@Composable
fun PxToDp(px: Float): Dp {
    val density = LocalDensity.current
    return with(density) { px.toDp() }
}

@Composable
fun PxToDp(px: Int): Dp {
    val density = LocalDensity.current
    return with(density) { px.toDp() }
}

@Composable
fun DpToPx(dp: Dp): Float {
    val density = LocalDensity.current
    return with(density) { dp.toPx() }
}

@Composable
fun SpToPx(sp: TextUnit): Float {
    val density = LocalDensity.current
    return with(density) { sp.toPx() }
}

/**
 * Works outside composition by reading the display scale from the context. For example, 16 at
 * density 2.75 gives 44f px.
 */
fun Int.dpToPx(context: Context): Float {
    val density = Density(context).density
    return this * density
}

/**
 * US symbols force '.' as the decimal separator, so toFloat can parse the text. Up to two
 * fractional digits are kept and trailing zeros dropped: 3.14159f becomes "3.14", then 3.14f.
 */
fun Float.roundToTwoDecimalPlaces(): Float {
    val symbols = DecimalFormatSymbols(Locale.US)
    val decimalFormat = DecimalFormat("#.##", symbols)
    return decimalFormat.format(this).toFloat()
}

suspend fun View.awaitMeasurement() {
    // A view that already has a non-zero size returns at once without suspending.
    if (this.measuredWidth > 0 && this.measuredHeight > 0) return
    suspendCoroutine { continuation ->
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The listener removes itself so the continuation is resumed exactly once.
                // Returning true lets the frame draw. The size is not checked again after
                // resuming.
                viewTreeObserver.removeOnPreDrawListener(this)
                continuation.resume(Unit)
                return true
            }
        })
    }
}

/**
 * textSize is in pixels, and the width comes back in pixels using a new TextPaint's default
 * typeface.
 */
fun measureTextWidth(text: String, textSize: Float): Float {
    val paint = TextPaint().apply {
        this.textSize = textSize
    }
    return paint.measureText(text)
}

/**
 * Needs composition because a source is remembered when none is passed. The null indication
 * removes the ripple.
 */
@Composable
fun Modifier.clickableNoIndication(source: MutableInteractionSource? = null, onClick: () -> Unit) =
    clickable(source ?: remember { MutableInteractionSource() }, null, onClick = onClick)

@Composable
fun ScreenHeight(): Int {
    // screenHeightDp is converted to px and truncated. For example, 800dp at density 2.0 gives
    // 1600.
    return DpToPx(LocalConfiguration.current.screenHeightDp.dp).toInt()
}

/**
 * Linear interpolation without clamping, truncated toward zero. For example, value 5 with 0..10
 * mapped to 0..100 gives 50. Value 1 with 0..3 mapped to 0..10 gives 3.33, returned as 3. Values
 * outside the input range extrapolate beyond the output range.
 */
fun mapValueInRange(
    value: Int,
    minInput: Int,
    maxInput: Int,
    minOutput: Int,
    maxOutput: Int
): Int =
    ((value - minInput).toFloat() / (maxInput - minInput) * (maxOutput - minOutput) + minOutput).toInt()
