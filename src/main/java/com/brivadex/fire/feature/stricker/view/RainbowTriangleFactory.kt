/*
 * Function object that builds a new RainbowTriangleView for each Context it receives.
 */
package com.brivadex.fire.feature.stricker.view

import android.content.Context

object RainbowTriangleFactory : (Context) -> RainbowTriangleView
{
    override fun invoke(context: Context): RainbowTriangleView {
        return RainbowTriangleView(context)
    }
}
