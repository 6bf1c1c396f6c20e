/*
 * Each call creates a new MutableStateFlow holding a default SingleColorParam, so callers never
 * share state.
 */
package com.brivadex.fire.feature.stricker.model

import com.brivadex.fire.feature.stricker.bean.SingleColorParam
import kotlinx.coroutines.flow.MutableStateFlow

internal object SingleColorParamInitializer {
    operator fun invoke() = MutableStateFlow(SingleColorParam())
}
