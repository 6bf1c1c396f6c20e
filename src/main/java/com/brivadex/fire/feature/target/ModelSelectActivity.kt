/*
 * Shows a mode-selection screen: it copies launch extras into the view model and GlobalData, then
 * draws a full-screen background with a horizontal pager of mode cards and a start button below
 * it. When the pager settles on a page, the page number flows through onPageSelected into
 * Content's index state. That index picks the background image and is passed to onPageClick when
 * the button or the centred card is tapped. onCreate maps the index to a screen: 0 training, 1
 * duel, and 2 or 3 the light training activity with a "light" extra of 1 or 2. Content and the
 * pager build separate image lists from the same conditions, so both lists must keep the same
 * length and order.
 */
package com.brivadex.fire.feature.target

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.brivadex.fire.R
import com.brivadex.fire.data.DeviceType
import com.brivadex.fire.data.GlobalData
import com.brivadex.fire.feature.base.utils.StatusBarUtils
import com.brivadex.fire.feature.target.duel.DuelModeActivity
import com.brivadex.fire.feature.target.light.TrainingModeActivityLight
import com.brivadex.fire.feature.target.model.TargetViewModel
import com.brivadex.fire.feature.target.training.TrainingModeActivity
import com.brivadex.fire.theme.MyColor
import dagger.hilt.android.AndroidEntryPoint
import com.google.android.material.animation.AnimationUtils
import kotlin.math.absoluteValue
import kotlinx.coroutines.launch

@AndroidEntryPoint(ComponentActivity::class)
class ModelSelectActivity : Hilt_ModelSelectActivity() {
    /**
     * Created lazily on first access and kept by the activity's ViewModelStore across
     * configuration changes.
     */
    private val viewModel by viewModels<TargetViewModel>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both flags default to false when the extra is missing. They are read before setContent,
        // so the first composition already knows whether the third mode card appears.
        viewModel.showInfinity = intent.getBooleanExtra("showInfinity", false)
        viewModel.canToggleSleep = intent.getBooleanExtra("canToggleSleep", false)
        // The Sentry1 branch stores both flags. The other branch stores only the sleep toggle, so
        // showInfinity is never written to GlobalData there.
        if(GlobalData.isSentry1){
            GlobalData.updateSentry1WithInfinity(viewModel.showInfinity)
            GlobalData.updateSentry1WithSleepToggle(viewModel.canToggleSleep)
        }else{
            GlobalData.updateSentry2WithSleepToggle(viewModel.canToggleSleep)
            }
        Log.d("ModelSelectActivity", "onActivityCreated: ${viewModel.showInfinity}")
        StatusBarUtils.transparentStatusBar(this, false)
        setContent {
            Content(viewModel, onBackClick = { finish() }, onPageClick = {
                when (it) {
                    0 -> {
                        val intent = Intent(this, TrainingModeActivity::class.java)
                        // Copies every extra from the intent that launched this screen, so the
                        // next activity receives showInfinity, canToggleSleep and any other
                        // incoming values unchanged.
                        intent.putExtras(this.intent)
                        startActivity(intent)
                    }

                    1 -> {
                        val intent = Intent(this, DuelModeActivity::class.java)
                        intent.putExtras(this.intent)
                        startActivity(intent)
                    }
                    // Light training variants pass their type through the "light" extra
                    2->{
                        // This writes to this activity's own launch intent before it is copied, so
                        // the value stays there. For example, after tapping page 2, a later tap on
                        // page 0 also forwards light=1 to TrainingModeActivity.
                        this.intent.putExtra("light", 1)
                        val intent = Intent(this, TrainingModeActivityLight::class.java)
                        intent.putExtras(this.intent)
                        startActivity(intent)
                    }
                    3->{
                        this.intent.putExtra("light", 2)
                        val intent = Intent(this, TrainingModeActivityLight::class.java)
                        intent.putExtras(this.intent)
                        startActivity(intent)
                    }
                }
            })
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // onDestroy also runs when the activity is recreated for a configuration change, so the
        // scan is stopped then too.
        viewModel.stopScan()
    }
}


@Composable
fun Content(
    viewModel: TargetViewModel,
    onBackClick: () -> Unit,
    onPageClick: (position: Int) -> Unit
) {
    // Starts at 0, the first card, matching the pager's initial page. plain remember keeps it
    // across recompositions but not across activity recreation.
    val index = remember { mutableStateOf(0) }
    // Sentry2 always gets three backgrounds; other devices get the third only when showInfinity is
    // set. The order must match the pager's card list, because one index selects from both.
    val images = if (GlobalData.deviceType == DeviceType.DEVICE_TYPE_SENTRY2) {
        arrayOf(
            R.drawable.bg_training,
            R.drawable.bg_duel,
            R.drawable.bg_unstoppable
        )
    } else {
        if (viewModel.showInfinity) {
            arrayOf(
                R.drawable.bg_training,
                R.drawable.bg_duel,
                R.drawable.bg_unstoppable
            )
        } else {
            arrayOf(
                R.drawable.bg_training,
                R.drawable.bg_duel
            )
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MyColor.Black1A),
        contentAlignment = Alignment.TopStart
    ) {
        // index.value always comes from a pager page, and the pager's list is the same size as
        // this one, so the lookup stays in range.
        Image(
            painter = painterResource(id = images[index.value]),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        Column(
            modifier = Modifier, verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 30.dp)
                    .height(60.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The 15dp padding sits inside the 50dp size, so the visible icon is about 20dp
                // while the whole 50dp box responds to taps.
                Image(
                    painterResource(id = R.drawable.ic_back_white),
                    null,
                    modifier = Modifier
                        .size(50.dp)
                        .padding(15.dp)
                        .clickable {
                            onBackClick()
                        }
                )
                Text(
                    text = stringResource(id = R.string.mode_select),
                    color = Color.White, fontSize = 18.sp, textAlign = TextAlign.Center
                )
                // A fixed-width spacer on the right balances the back icon, so SpaceBetween keeps
                // the title near the centre.
                Spacer(modifier = Modifier.size(60.dp))
            }

            // weight(1f) gives the pager all the height left between the header row and the start
            // button.
            HorizontalPagerWithOffsetTransition(
                viewModel,
                Modifier.fillMaxWidth().weight(1f),
                { position ->
                    Log.d(TAG, "onPageSelected: $position")
                    // Writing the state recomposes Content, which swaps the full-screen background
                    // to match the card now in focus.
                    index.value = position
                },
                {
                    // Tapping the centred card launches the same mode as the start button.
                    onPageClick(index.value)
                }
            )

            Button(
                onClick = { onPageClick(index.value) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 30.dp)
                    .height(56.dp)
                    .padding(horizontal = 40.dp),
                shape = RoundedCornerShape(50.dp),
                colors = ButtonDefaults.buttonColors(containerColor = MyColor.Blue0690)
            ) {
                Text(
                    text = (stringResource(id = R.string.start_shooting)),
                    color = Color.White, fontSize = 16.sp, textAlign = TextAlign.Center
                )
            }
        }
    }
}

private const val TAG = "ModelSelectActivity"

@Composable
fun HorizontalPagerWithOffsetTransition(
    viewModel: TargetViewModel,
    modifier: Modifier = Modifier,
    onPageSelected: (position: Int) -> Unit, onPageClick: () -> Unit
) {
    val images = if (GlobalData.deviceType == DeviceType.DEVICE_TYPE_SENTRY2) {
        arrayOf(
            R.drawable.mode_training,
            R.drawable.mode_duel,
            R.drawable.mode_unstoppable
        )
    } else {
        if (viewModel.showInfinity) {
            arrayOf(
                R.drawable.mode_training,
                R.drawable.mode_duel,
                R.drawable.mode_unstoppable
            )
        } else {
            arrayOf(
                R.drawable.mode_training,
                R.drawable.mode_duel
            )
        }
    }
    // The count is 2 or 3, depending on the same device and showInfinity checks as the background
    // list.
    val state = rememberPagerState(pageCount = {
        images.size;
    })
    // The effect is keyed on the pager state, so it collects once for the pager's lifetime.
    // snapshotFlow emits the initial page and then each change of currentPage, which is the page
    // closest to the snap position, not only the page where a swipe ends.
    LaunchedEffect(state) {
        snapshotFlow { state.currentPage }.collect { page ->
            Log.d(TAG, "Page changed to $page")
            onPageSelected(page)
        }
    }
    // The 50dp side padding makes each card narrower than the pager, so neighbouring cards peek in
    // at the edges.
    val horizontalPadding = PaddingValues(horizontal = 50.dp)
    HorizontalPager(
        state = state,
        modifier = modifier.fillMaxSize(),
        contentPadding = horizontalPadding,
        beyondViewportPageCount = 0,
        pageSpacing = 0.dp,
        verticalAlignment = Alignment.CenterVertically
    ) { page ->
        val scope = rememberCoroutineScope()
        // Each page keeps its own interaction source. With indication = null, taps show no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        Box(
            modifier = Modifier
                .graphicsLayer {
                    // Shrink and fade pages as they move away from the centre
                    val pageOffset =
                        (state.currentPage - page + state.currentPageOffsetFraction).absoluteValue
                    // Worked example: currentPage 1, page 2, offset fraction 0.3 give pageOffset
                    // |1 - 2 + 0.3| = 0.7. The scale is then lerp(0.85, 1, 0.3) = 0.895 and alpha
                    // is lerp(0.5, 1, 0.3) = 0.65. Clamping keeps any card one or more pages away
                    // at 0.85 scale and 0.5 alpha.
                    val scale = AnimationUtils.lerp(0.85f, 1f, 1f - pageOffset.coerceIn(0f, 1f))
                    scaleX = scale
                    scaleY = scale
                    alpha = AnimationUtils.lerp(0.5f, 1f, 1f - pageOffset.coerceIn(0f, 1f))
                }
                .fillMaxSize()
                .background(Color.Transparent)
                .clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = {
                        if (state.currentPage != page) {
                            // animateScrollToPage suspends, so it runs in a coroutine scope tied
                            // to the page's composition. Tapping a side card only brings it to the
                            // centre; a second tap then starts that mode.
                            scope.launch {
                                state.animateScrollToPage(page)
                            }
                        } else onPageClick()
                    }
                )
        ) {
            // The aspect ratio 0.72 sets the card height from its width, and FillBounds stretches
            // the drawable to that box whatever its own proportions.
            Image(
                painter = painterResource(id = images[page]),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(25.dp))
                    .aspectRatio(0.72f)
                    .align(Alignment.Center),
                alignment = Alignment.Center,
                contentScale = ContentScale.FillBounds
            )
        }
    }
}
