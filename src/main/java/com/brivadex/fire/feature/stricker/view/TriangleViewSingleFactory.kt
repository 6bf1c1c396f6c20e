/*
 * Creates a new TriangleViewSingle from the given Context on each call.
 */
package com.brivadex.fire.feature.stricker.view

import android.content.Context

internal object TriangleViewSingleFactory : (Context) -> TriangleViewSingle {
    override fun invoke(context: Context): TriangleViewSingle = TriangleViewSingle(context)
}
