/*
 * Fills a LazyListScope with the stricker settings screen as a fixed order of items, reading flags
 * and data from the activity's viewModel. Sections 3 to 5 are added only for a smoke stricker
 * outside speed-only mode. The flame list item is always added, but its content is shown through
 * AnimatedVisibility. Dialog requests from the flame list leave this class by writing the three
 * MutableStates held by the caller. The sensor test toggle sends a calibration command through the
 * activity.
 */
package com.brivadex.fire.feature.stricker

import android.util.Log
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.brivadex.fire.data.GlobalData
import com.brivadex.fire.data.ble.CodeHelper
import com.brivadex.fire.feature.stricker.bean.StrickerTestBean
import com.brivadex.fire.feature.stricker.view.FlameSettingList
import com.brivadex.fire.feature.stricker.view.SenSorTest
import com.brivadex.fire.feature.stricker.view.StrickerDeviceVersion

// Builds the items of the settings LazyColumn
internal class StrickerSettingLazyListContent(
    private val activity: StrickerSettingActivityNew,
    private val column: ColumnScope,
    private val dirty: Int,
    private val isDynamicDialog: MutableState<Boolean>,
    private val dialogClickIndex: MutableState<Int>,
    private val dialogOffset: MutableState<Offset>,
) : Function1<LazyListScope, Unit> {
    override fun invoke(lazyColumn: LazyListScope) {
            lazyColumn.item {
                StrickerSettingSection1(activity)
            }
            lazyColumn.item {
                StrickerSettingSection2(activity)
            }

            // The condition is checked each time the list content is built, so these three items
            // are added or left out together.
            if (GlobalData.isStrickerSmoke() && !activity.viewModel.speedModeOnly) {
                lazyColumn.item {
                    StrickerSettingSection3(activity)
                }

                lazyColumn.item {
                    StrickerSettingSection4(activity)
                }

                lazyColumn.item {
                    StrickerSettingSection5(activity)
                }
            }

            // Section 6 also gets the ColumnScope and the dirty value passed into this class.
            lazyColumn.item {
                StrickerSettingSection6(column, activity, dirty)
            }

            lazyColumn.item {
                // The item itself is always present, so toggling speedModeOnly only animates its
                // content in or out instead of adding or removing a list item.
                column.AnimatedVisibility(visible = !activity.viewModel.speedModeOnly) {
                    FlameSettingList(
                        viewModel = activity.viewModel,
                        showDialog = { isDynamic: Boolean, index: Int, offset: Offset ->
                            isDynamicDialog.value = isDynamic
                            dialogClickIndex.value = index
                            dialogOffset.value = offset
                        },
                        showLoading = {
                            activity.showLoading()
                        }
                    )
                }
            }

            lazyColumn.item {
                // The lambda flips isInTestMode first and then branches on the new value. Going
                // from off to on sends calibrationStricker(), while going from on to off resets
                // testData to StrickerTestBean(0, 0) and sends nothing.
                SenSorTest(activity.viewModel.isInTestMode, activity.viewModel.testData) {
                    activity.viewModel.isInTestMode.value =
                        !activity.viewModel.isInTestMode.value
                    if (activity.viewModel.isInTestMode.value) {
                        Log.d(
                            "StrickerSettingActivity",
                            "===write=== " + "测试模式",
                        )
                        activity.sendBleCommand(CodeHelper.get().calibrationStricker())
                    } else {
                        activity.viewModel.testData = StrickerTestBean(0, 0)
                    }
                }
            }

            lazyColumn.item {
                StrickerDeviceVersion(activity.viewModel.version.toString())
            }

            // Section 10 is always the last item of the list.
            lazyColumn.item {
                StrickerSettingSection10(activity)
            }
        }
}
