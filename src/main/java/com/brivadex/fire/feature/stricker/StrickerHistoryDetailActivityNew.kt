/*
 * Shows the stored figures for one group of shots. The activity reads a group id, a statistic name
 * and a time label from its launching intent, and sets the view model's display statistic. It then
 * starts loadGroupData on the IO dispatcher and hands the screen to DetailContent.
 * updateViewModelTotalData copies the group's muzzle velocity, rate of fire and kinetic energy
 * into the view model's totalData table, indexed by metric, unit and statistic.
 * TotalDataContentRow reads one cell per metric back out, using the current unit settings and
 * dataShowType, so the index orders used on both sides must stay in step.
 */
package com.brivadex.fire.feature.stricker

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.lifecycleScope
import com.brivadex.fire.R
import com.brivadex.fire.feature.base.utils.StatusBarUtils
import com.brivadex.fire.feature.stricker.bean.BBParam
import com.brivadex.fire.feature.stricker.bean.StrickerGroup
import com.brivadex.fire.feature.stricker.model.StrickerSettingViewModel
import com.brivadex.fire.shared.widget.finishWithAnim
import com.brivadex.fire.theme.MyColor
import androidx.activity.ComponentActivity
import dagger.hilt.android.AndroidEntryPoint
import android.util.Log
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Hilt's explicit-base form: the generated Hilt_ class extends ComponentActivity and performs
 * injection, and the viewModels() delegate below lazily obtains StrickerSettingViewModel from it.
 */
@AndroidEntryPoint(ComponentActivity::class)
class StrickerHistoryDetailActivityNew : Hilt_StrickerHistoryDetailActivityNew() {

    /**
     * Stays 0 when the intent carries no "groupId" extra.
     */
    var groupId = 0L
    val viewModel: StrickerSettingViewModel by viewModels()
    /**
     * Starts as a group with id 0 and a default BBParam; updateViewModelTotalData reads whatever
     * this holds when it is called, so it must be replaced with the real group first.
     */
    var tmpStrickerGroup = StrickerGroup(0, BBParam())

    private var dataType = ""

    /**
     * Holds the text "null" when the extra is missing, for the same reason as dataType.
     */
    var timeString = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.transparentStatusBar(this, false)

        groupId = intent.getLongExtra("groupId", 0L)
        // getStringExtra returns null for a missing extra, and Kotlin's toString on a null value
        // gives the text "null", which falls through to the else branch below.
        dataType = intent.getStringExtra("dataType").toString()
        timeString = intent.getStringExtra("timeString").toString()

        // Matching is case-sensitive. For example, "MAX" sets MAX and passes "MAX" on, while
        // "max", "null" or any other text sets AVG and passes "AVG".
        val dataTypeToUse = when (dataType) {
            "AVG" -> {
                viewModel.dataShowType = DataShowType.AVG
                "AVG"
            }
            "MAX" -> {
                viewModel.dataShowType = DataShowType.MAX
                "MAX"
            }
            "MIN" -> {
                viewModel.dataShowType = DataShowType.MIN
                "MIN"
            }
            else -> {
                viewModel.dataShowType = DataShowType.AVG
                "AVG"
            }
        }

        // launch returns at once on the main-thread lifecycle scope, so setContent below runs
        // without waiting for loadGroupData to finish on the IO dispatcher.
        lifecycleScope.launch {
            withContext(Dispatchers.IO) {
                loadGroupData(this@StrickerHistoryDetailActivityNew)
            }
        }

        setContent {
            DetailContent(dataTypeToUse, this)
        }
    }

    /**
     * Fills all 18 cells of totalData. The first index is the metric (0 velocity, 1 rate of fire,
     * 2 energy). The second is the unit (0 for m/s, RPS or joule; 1 for ft/s, RPM or J per cm).
     * The third is the statistic (0 AVG, 1 MAX, 2 MIN). It writes into the passed activity's view
     * model, which need not be this instance.
     */
    fun updateViewModelTotalData(activity: StrickerHistoryDetailActivityNew) {
        activity.viewModel.totalData[0][0][0] =
            activity.tmpStrickerGroup.muzzleVelocity.getMPerS(DataShowType.AVG)
        activity.viewModel.totalData[0][0][1] =
            activity.tmpStrickerGroup.muzzleVelocity.getMPerS(DataShowType.MAX)
        activity.viewModel.totalData[0][0][2] =
            activity.tmpStrickerGroup.muzzleVelocity.getMPerS(DataShowType.MIN)
        activity.viewModel.totalData[0][1][0] =
            activity.tmpStrickerGroup.muzzleVelocity.getFtPerS(DataShowType.AVG)
        activity.viewModel.totalData[0][1][1] =
            activity.tmpStrickerGroup.muzzleVelocity.getFtPerS(DataShowType.MAX)
        activity.viewModel.totalData[0][1][2] =
            activity.tmpStrickerGroup.muzzleVelocity.getFtPerS(DataShowType.MIN)
        activity.viewModel.totalData[1][0][0] =
            activity.tmpStrickerGroup.rateOfFire.getRPS(DataShowType.AVG)
        activity.viewModel.totalData[1][0][1] =
            activity.tmpStrickerGroup.rateOfFire.getRPS(DataShowType.MAX)
        activity.viewModel.totalData[1][0][2] =
            activity.tmpStrickerGroup.rateOfFire.getRPS(DataShowType.MIN)
        activity.viewModel.totalData[1][1][0] =
            activity.tmpStrickerGroup.rateOfFire.getRPM(DataShowType.AVG)
        activity.viewModel.totalData[1][1][1] =
            activity.tmpStrickerGroup.rateOfFire.getRPM(DataShowType.MAX)
        activity.viewModel.totalData[1][1][2] =
            activity.tmpStrickerGroup.rateOfFire.getRPM(DataShowType.MIN)
        activity.viewModel.totalData[2][0][0] =
            activity.tmpStrickerGroup.kineticEnergy.getJoule(DataShowType.AVG)
        activity.viewModel.totalData[2][0][1] =
            activity.tmpStrickerGroup.kineticEnergy.getJoule(DataShowType.MAX)
        activity.viewModel.totalData[2][0][2] =
            activity.tmpStrickerGroup.kineticEnergy.getJoule(DataShowType.MIN)
        // The per-cm energy cells take the diameter from the view model's bbParam rather than from
        // tmpStrickerGroup, so a later change of bbParam leaves these three cells stale until this
        // method runs again.
        activity.viewModel.totalData[2][1][0] =
            activity.tmpStrickerGroup.kineticEnergy.getJPerCM(
                DataShowType.AVG,
                activity.viewModel.bbParam.bbDiameter
            )
        activity.viewModel.totalData[2][1][1] =
            activity.tmpStrickerGroup.kineticEnergy.getJPerCM(
                DataShowType.MAX,
                activity.viewModel.bbParam.bbDiameter
            )
        activity.viewModel.totalData[2][1][2] =
            activity.tmpStrickerGroup.kineticEnergy.getJPerCM(
                DataShowType.MIN,
                activity.viewModel.bbParam.bbDiameter
            )
        Log.d("TAG", "updateViewModelTotalData: ${activity.viewModel.totalData}")
    }

    override fun onBackPressed() {
        // Runs the default back handling first, then the finishWithAnim extension.
        super.onBackPressed()
        finishWithAnim()
    }

    /**
     * The top-left corner is square when AVG is shown and the top-right corner is square when MIN
     * is shown. With MAX both top corners are rounded, and the bottom corners are always 15dp.
     */
    @Composable
    fun TotalDataContentRow(modifier: Modifier) {
        // 定义圆角形状
        val topStartCornerSize =
            if (viewModel.dataShowType == DataShowType.AVG) 0.dp else 15.dp
        val topEndCornerSize =
            if (viewModel.dataShowType == DataShowType.MIN) 0.dp else 15.dp

        Row(
            modifier = modifier
                .fillMaxWidth()
                .clip(
                    RoundedCornerShape(
                        topStart = topStartCornerSize,
                        topEnd = topEndCornerSize,
                        bottomStart = 15.dp,
                        bottomEnd = 15.dp
                    )
                ), horizontalArrangement = Arrangement.spacedBy(28.dp), verticalAlignment = Alignment.Top
        ) {
            // Keys 1 to 3 are metric numbers. They match the loop variable i and the keys looked
            // up in imgResMap and txtColorMap, and i - 1 gives the first totalData index.
            val unitStringResMap = mapOf(
                1 to if (viewModel.fetchUnitMuzzleVelocity() == UnitMuzzleVelocity.M_S) {
                    R.string.m_s
                } else {
                    R.string.ft_s
                },
                2 to if (viewModel.fetchUnitROF() == UnitROF.RPS) {
                    R.string.rps
                } else {
                    R.string.rpm
                },
                3 to if (viewModel.fetchUnitEnergy() == UnitEnergy.Joule) {
                    R.string.Joule
                } else {
                    R.string.J_cm2
                }
            )
            // 0 picks the first unit slot written by updateViewModelTotalData and 1 the second.
            // For example, RPM selects totalData[1][1].
            val unitIndexMap = mapOf(
                1 to if (viewModel.fetchUnitMuzzleVelocity() == UnitMuzzleVelocity.M_S) 0 else 1,
                2 to if (viewModel.fetchUnitROF() == UnitROF.RPS) 0 else 1,
                3 to if (viewModel.fetchUnitEnergy() == UnitEnergy.Joule) 0 else 1
            )
            // Must keep the same statistic order as the third index in updateViewModelTotalData.
            val valueIndexMap = mapOf(
                DataShowType.AVG to 0,
                DataShowType.MAX to 1,
                DataShowType.MIN to 2
            )
            for (i in 1 until 4) {
                Column(
                    Modifier.weight(1f).fillMaxHeight(), Arrangement.SpaceEvenly, Alignment.CenterHorizontally
                ) {
                    val imgRes = viewModel.imgResMap[i]
                    // When the view model has no image for i, the column draws nothing, but its
                    // weight still reserves a quarter of the row.
                    if (imgRes != null) {
                        Image(
                            painterResource(id = imgRes), null, Modifier
                                .width(40.dp)
                                .height(30.dp)
                        )
                        val txtColor = viewModel.txtColorMap[i]
                        val unitIdx = unitIndexMap[i]
                        val valueIdx = valueIndexMap[viewModel.dataShowType]
                        // A number is drawn only when all three lookups succeed, so a dataShowType
                        // outside the three mapped values leaves the column without one.
                        if (txtColor != null && unitIdx != null && valueIdx != null) {
                            // The cells hold text, so a "NaN" result is replaced by "--" before it
                            // is drawn.
                            val data = viewModel.totalData[i - 1][unitIdx][valueIdx]
                                .takeUnless { it == "NaN" } ?: "--"
                            // "85.32" splits into "85." at 24sp and "32" at 14sp. "--" or "120"
                            // has no dot and takes the single 20sp Text branch instead.
                            val splitData = data.split(".")
                            if (splitData.size > 1) {
                                Text(text = buildAnnotatedString {
                                    withStyle(
                                        style = SpanStyle(
                                            color = txtColor,
                                            fontSize = 24.sp,
                                            fontWeight = FontWeight.Bold
                                        )
                                    ) {
                                        append(splitData[0])
                                        append(".")
                                    }
                                    withStyle(
                                        style = SpanStyle(
                                            color = txtColor,
                                            fontSize = 14.sp,
                                            fontWeight = FontWeight.Bold
                                        )
                                    ) {
                                        append(splitData[1])
                                    }
                                })
                            } else {
                                Text(text = data, color = txtColor, fontSize = 20.sp, fontWeight = FontWeight.Bold)
                            }
                        }
                        val unitStringRes = unitStringResMap[i]
                        if (unitStringRes != null) {
                            Row(Modifier.fillMaxWidth(), Arrangement.Center, Alignment.CenterVertically) {
                                Text(stringResource(id = unitStringRes), color = MyColor.colorA0A0A6, fontSize = 14.sp)
                            }
                        }
                    }
                }
            }
            // The fourth column shows diameter and weight from the view model's bbParam, not from
            // the loaded group.
            Column(Modifier.weight(1f).fillMaxHeight(), Arrangement.SpaceEvenly, Alignment.CenterHorizontally) {
                Image(
                    painterResource(id = R.drawable.stricker_bullet_disable),
                    null,
                    Modifier
                        .width(40.dp)
                        .height(30.dp)
                )
                Text(text = "${viewModel.bbParam.bbDiameter} mm", color = MyColor.colorA0A0A6, fontSize = 14.sp)
                Text(text = "${viewModel.bbParam.bbWeight} g", color = MyColor.colorA0A0A6, fontSize = 14.sp)
            }
        }
    }
}
