/*
 * Wraps Coil in a two-step call: load captures the context, data and drawable ids, and into builds
 * a request aimed at the ImageView and queues it on the context's shared Coil loader, returning
 * before the image arrives.
 */
package com.brivadex.fire.feature.base.utils

import android.content.Context
import android.widget.ImageView
import androidx.annotation.DrawableRes
import coil.imageLoader
import coil.request.ImageRequest

/**
 * Glide-style entry: `ImageLoader.load(context, pathOrUrl).into(imageView)`, loaded by Coil.
 */
object ImageLoader {
    fun load(context: Context, path: String?): Request = Request(context, path, 0, 0)

    fun load(context: Context, url: String?, @DrawableRes placeholder: Int, @DrawableRes error: Int): Request =
        Request(context, url, placeholder, error)

    class Request(
        private val context: Context,
        private val data: String?,
        @DrawableRes private val placeholder: Int,
        @DrawableRes private val error: Int,
    ) {
        fun into(imageView: ImageView) {
            val request = ImageRequest.Builder(context)
                .data(data)
                .apply {
                    // 0 is never a valid resource id, so it means no drawable; the two-argument
                    // load passes 0 for both, leaving Coil's defaults.
                    if (placeholder != 0) placeholder(placeholder)
                    // The error drawable doubles as Coil's fallback, which is shown when data is
                    // null.
                    if (error != 0) error(error).fallback(error)
                }
                .target(imageView)
                .build()
            context.imageLoader.enqueue(request)
        }
    }
}
