/*
 * Scales a Compose ImageBitmap by converting it to an Android Bitmap, resizing it with filtering,
 * and wrapping the result back as an ImageBitmap.
 */
package com.brivadex.fire.shared.util

import android.graphics.Bitmap
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.graphics.asImageBitmap

object UiUtils {
    /** [image] scaled (filtered) to [width] × [height] pixels. */
    fun resizeBitmap(image: ImageBitmap, width: Int, height: Int): ImageBitmap =
        Bitmap.createScaledBitmap(image.asAndroidBitmap(), width, height, true).asImageBitmap()
}
