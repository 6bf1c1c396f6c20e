/*
 * Builds the bolt-catch entry through SettingItemExpandWithButton and passes its click Boolean
 * unchanged to onRealRun.
 */
package com.brivadex.fire.feature.kestrel.setting.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.brivadex.fire.R
import com.brivadex.fire.shared.view.SettingCategory
import com.brivadex.fire.shared.view.SettingItemExpandWithButton

@Composable
fun SettingItemBoltCatch(roundLimit: Int, onRealRun: (Boolean) -> Unit) {
    // btnOpen is true only when roundLimit equals exactly 160. childExpand is fixed to false, and
    // the content block is empty.
    SettingItemExpandWithButton(
        settingCategory = SettingCategory(
            R.drawable.setting_realgun,
            stringResource(id = R.string.real_gun)
        ),
        btnOpen = roundLimit == 160,
        childExpand = false,
        onClick = { onRealRun(it) },
    ) {
    }
}
