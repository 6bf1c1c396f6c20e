/*
 * Wraps a QuickSettingBean with a chosen flag and an id.
 */
package com.brivadex.fire.feature.kestrel.setting.model

import java.util.UUID

data class QuickSettingAdapterBean(
    val isData: Boolean = true,
    var isChosen: Boolean = false,
    var uuid: String = UUID.randomUUID().toString(),
    val quickSettingBean: QuickSettingBean = QuickSettingBean()
) {
    /**
     * The copy leaves out uuid, so it gets a new random UUID, and it copies the nested bean
     * through that bean's own deepCopy.
     */
    fun deepCopy() = QuickSettingAdapterBean(
        isData = isData,
        isChosen = isChosen,
        quickSettingBean = quickSettingBean.deepCopy()
    )
}
