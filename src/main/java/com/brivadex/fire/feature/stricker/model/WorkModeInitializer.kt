/*
 * Each call returns a new MutableStateFlow starting at Flame, typed as WorkMode so other modes can
 * be assigned.
 */
package com.brivadex.fire.feature.stricker.model

import com.brivadex.fire.feature.stricker.bean.WorkMode
import kotlinx.coroutines.flow.MutableStateFlow

internal object WorkModeInitializer {
    operator fun invoke() = MutableStateFlow<WorkMode>(WorkMode.Flame)
}
