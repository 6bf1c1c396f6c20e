/*
 * Lays out child composables at positions taken from a physics model held in PhysicsLayoutState,
 * and re-places them about every 16 ms. Before initialization, a measure pass records the
 * container size and one PhysicsParentData per child. Setting initialized then lets an effect
 * build the world and bind each body to its child's data by index. A loop effect steps the physics
 * and bumps a counter that placement reads, so each step moves every child to its current x/y and
 * rotation. Optional edge strips are drawn under the content.
 */
package com.brivadex.fire.shared.widget.physicslayout

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

private const val TAG = "PhysicsLayout"

@Composable
fun PhysicsLayout(
    modifier: Modifier = Modifier,
    state: PhysicsLayoutState = remember { PhysicsLayoutState() },
    dataListSize: Int,
    boundColor: Color? = Color(0xFF795548),
    boundSize: Float? = 0f,
    giveInitialRandomImpulse: Boolean = true,
    content: @Composable PhysicsLayoutScope.() -> Unit,
) {
    // Shared by the measure pass, which fills this list, and by createWorld, which stores each
    // body at the same index.
    val physicsParentDatas = state.physics.composableGroup.physicsParentDatas
    val physics = state.physics
    val density = LocalDensity.current
    // 当Content的大小发生变化时，新添加元素后，需要重新初始化物理世界
    val needReInit = remember(dataListSize) {
        Log.d(
            TAG,
            "initialized:remember:data:Size:$dataListSize,viewSize:${physicsParentDatas.size}"
        )
        mutableStateOf(dataListSize != physicsParentDatas.size)
    }
    // Starts as a copy of needReInit.value and is recreated whenever that value changes; while
    // false, measuring records the size and the children, then sets it true.
    val initialized = remember(needReInit.value) { mutableStateOf(needReInit.value) }
    // 当密度信息变化（横竖屏变化、折叠屏展开收缩）
    LaunchedEffect(density) {
        physics.density = density.density
        // One meter is 10 dp in pixels, so at density 2.75 a meter is 27.5 px.
        physics.pixelsPerMeter = density.run { 10.dp.toPx() }
    }

    val recompose = remember { mutableStateOf(0) }

    // is this when composable group initialized?
    LaunchedEffect(initialized.value) {
        Log.d(
            TAG,
            "LaunchedEffect initialized:remember:data:Size:$dataListSize,viewSize:${physicsParentDatas.size}"
        )
        Log.d(TAG, "PhysicsLayout: launchedEffect ${physicsParentDatas.size} ${physics.width}")
        if (!initialized.value) {
            return@LaunchedEffect
        }
        if (physicsParentDatas.isEmpty()) {
            return@LaunchedEffect
        }
        // width or height == 0
        if (physics.width * physics.height == 0) {
            return@LaunchedEffect
        }
        physics.createWorld { body, idx ->
            physicsParentDatas[idx].body = body
            Log.d(TAG, "PhysicsLayout: createBody: $body")
        }
        if (giveInitialRandomImpulse) physics.giveRandomImpulse()
    }


    // Only positive sizes reach the physics; null or zero leave boundsSize as it was.
    LaunchedEffect(boundSize) {
        if (boundSize != null && boundSize > 0f) {
            physics.boundsSize = boundSize
        }

    }

    // 延时 16ms
    LaunchedEffect(Unit) {
        delay(16L)
        while (true) {
            physics.step()
            recompose.value++
            delay(16L)
        }
    }


    val modifier = modifier.then(
        Modifier
            .drawWithContent {
                // 绘制 bounds
                if (!(!physics.hasBounds || boundColor == null || boundSize == null || boundSize <= 0f)) {
                    if (physics.density <= 0f) return@drawWithContent
                    val sizePixel = boundSize * physics.density
                    // top
                    drawRect(
                        color = boundColor,
                        topLeft = Offset.Zero,
                        size = Size(physics.width.toFloat(), sizePixel)
                    )
                    // bottom
                    drawRect(
                        color = boundColor,
                        topLeft = Offset(0f, physics.height - sizePixel),
                        size = Size(physics.width.toFloat(), sizePixel)
                    )
                    // left
                    drawRect(
                        color = boundColor,
                        topLeft = Offset(0f, sizePixel),
                        size = Size(sizePixel, physics.height - 2 * sizePixel)
                    )
                    // right
                    drawRect(
                        color = boundColor,
                        topLeft = Offset(physics.width - sizePixel, sizePixel),
                        size = Size(sizePixel, physics.height - 2 * sizePixel)
                    )
                }

                drawContent()
            }
    )
    val measurePolicy = object : MeasurePolicy {
        override fun MeasureScope.measure(
            measurables: List<Measurable>,
            constraints: Constraints
        ): MeasureResult {
            // The size comes from the max constraints, which the layout also claims as its own
            // size below.
            if (!initialized.value) physics.setSize(constraints.maxWidth, constraints.maxHeight)

            // Zero minimums let each child keep its own size instead of stretching to the
            // container.
            val newConstraints = constraints.copy(minWidth = 0, minHeight = 0)
            // A recorded list whose count no longer matches dataListSize is dropped.
            if (physicsParentDatas.isNotEmpty() && physicsParentDatas.size != dataListSize) {
                physicsParentDatas.clear()
            }

            val placeables = mutableListOf<Placeable>().apply {
                measurables.forEachIndexed { idx, measurable ->
                    val parentData =
                        (measurable.parentData as? PhysicsParentData) ?: PhysicsParentData()
                    if (!initialized.value) {
                        // Added only on the uninitialized pass, so list order follows child order.
                        physicsParentDatas.add(idx, parentData)
                    }
                    add(
                        measurable.measure(newConstraints)
                    )
                }
            }

            return layout(constraints.maxWidth, constraints.maxHeight) {

                placeables.forEachIndexed { idx, placeable ->
                    if (idx > physicsParentDatas.size - 1) {
                        Log.w(
                            TAG,
                            "placeables.forEachIndexed:  i > parentDataList.lastIndex"
                        )
                        return@layout
                    }
                    physicsParentDatas[idx].width = placeable.width
                    physicsParentDatas[idx].height = placeable.height
                    // Positions are in meters; subtracting half the child size below makes x/y the
                    // child's centre.
                    val xPixels = physics.metersToPixels(physicsParentDatas[idx].x).toInt()
                    val yPixels = physics.metersToPixels(physicsParentDatas[idx].y).toInt()
                    // read so that every physics step triggers a new placement
                    recompose.value
                    placeable.placeWithLayer(
                        IntOffset(
                            xPixels - placeable.width / 2,  // justify center
                            yPixels - placeable.height / 2
                        ),
                        layerBlock = {
                            rotationZ = physicsParentDatas[idx].rotation
                        }
                    )
                }
            }.apply {
                // Resetting needReInit changes the key of initialized on the next recomposition,
                // which recreates it from the new value.
                if (!initialized.value) initialized.value = true
                if (needReInit.value) needReInit.value = false
            }
        }
    }

    Layout(
        modifier = modifier,
        content = { PhysicsLayoutScopeInstance.content() },
        measurePolicy = measurePolicy
    )
}
