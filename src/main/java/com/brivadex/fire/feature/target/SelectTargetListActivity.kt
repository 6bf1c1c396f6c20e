/*
 * Picks targets for a game from a live BLE scan. TargetViewModel's state flow fills the upper
 * list, and taps there change targetAdapter.selectedList, which is the single record of the
 * choice. showSelected copies that choice into the lower list after every change. Scanning runs
 * only between onResume and onPause. OK saves the choice to AppConfig, then either returns it to
 * the caller or opens ModelSelectActivity with flags derived from it.
 */
package com.brivadex.fire.feature.target

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.brivadex.fire.R
import com.brivadex.fire.databinding.ActivitySelectDeviceBinding
import com.brivadex.fire.feature.base.BaseActivity
import com.brivadex.fire.feature.base.viewbinding.GSON
import com.brivadex.fire.feature.base.viewbinding.ParameterizedTypeImpl
import com.brivadex.fire.feature.base.viewbinding.gone
import com.brivadex.fire.feature.base.viewbinding.toastOnUi
import com.brivadex.fire.feature.base.viewbinding.viewBindingActivity
import com.brivadex.fire.feature.base.viewbinding.visible
import com.brivadex.fire.feature.target.model.TargetDevice
import com.brivadex.fire.feature.target.model.TargetViewModel
import com.brivadex.fire.feature.target.view.TargetAdapter
import com.brivadex.fire.feature.target.view.TargetCategory
import com.brivadex.fire.feature.target.view.TargetSleepType
import com.brivadex.fire.shared.AppConfig
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * Lists the targets found by the scan and lets the user pick the ones to play with; the choice is
 * kept in AppConfig.currentSelectTargets. Opened from Home (then goes on to ModelSelectActivity)
 * or from a mode screen with isCallback=true (then returns RESULT_OK with the choice as JSON in
 * selectedTargets). A target that supports sleep shows a switch that advertises the sleep toggle.
 */
@AndroidEntryPoint(BaseActivity::class)
class SelectTargetListActivity : Hilt_SelectTargetListActivity(R.layout.activity_select_device) {
    /**
     * Two adapters of the same type: targetAdapter holds the scan results and owns selectedList,
     * and selectedAdapter only mirrors the choice.
     */
    private val binding by viewBindingActivity<ActivitySelectDeviceBinding>()
    private val viewModel by viewModels<TargetViewModel>()
    private val targetAdapter = TargetAdapter()
    private val selectedAdapter = TargetAdapter()
    private var isCallback = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        isCallback = intent.getBooleanExtra("isCallback", false)
        // A missing extra, or JSON that fails to parse, falls back to the choice saved in
        // AppConfig, so the lower list starts filled before any scan result arrives.
        val preselected = intent.getStringExtra("selectedTargets")?.let {
            runCatching {
                GSON.fromJson<List<TargetCategory>>(it, ParameterizedTypeImpl(TargetCategory::class.java))
            }.getOrNull()
        } ?: AppConfig.currentSelectTargets
        targetAdapter.selectedList.addAll(preselected)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = targetAdapter
        binding.selectedRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.selectedRecyclerView.adapter = selectedAdapter
        // Taps on the sleep toggle view arrive as child clicks in both lists and are routed to
        // toggleSleep, apart from the row's item click.
        targetAdapter.addChildClickViewIds(R.id.target_sleep_toggle)
        selectedAdapter.addChildClickViewIds(R.id.target_sleep_toggle)
        showSelected()

        binding.back.setOnClickListener { finish() }
        targetAdapter.setOnItemClickListener { _, _, position ->
            targetAdapter.select(targetAdapter.getItem(position))
            showSelected()
        }
        // Tapping a chosen target in the lower list takes it out of the choice.
        selectedAdapter.setOnItemClickListener { _, _, position ->
            targetAdapter.removeSelected(selectedAdapter.getItem(position))
            showSelected()
        }
        targetAdapter.setOnItemChildClickListener { _, _, position -> toggleSleep(targetAdapter.getItem(position)) }
        selectedAdapter.setOnItemChildClickListener { _, _, position -> toggleSleep(selectedAdapter.getItem(position)) }
        binding.btnRefresh.setOnClickListener {
            // The old results are cleared before rescanning, so targets that are no longer seen
            // drop off the upper list.
            viewModel.clearListData()
            startScan()
        }
        binding.btnOk.setOnClickListener {
            val selected = selectedTargets()
            // With nothing chosen, the screen stays open and only shows a toast.
            if (selected.isEmpty()) {
                toastOnUi(R.string.re_select_targets)
                return@setOnClickListener
            }
            AppConfig.currentSelectTargets = selected
            if (isCallback) {
                setResult(Activity.RESULT_OK, Intent().putExtra("selectedTargets", GSON.toJson(selected)))
            } else {
                startActivity(Intent(this, ModelSelectActivity::class.java).apply {
                    // Each flag is true only if every chosen target qualifies. Choosing one
                    // SLEEP_ON target and one NO_SLEEP target gives canToggleSleep = false.
                    putExtra("showInfinity", selected.all { it.haveInfinity })
                    putExtra("canToggleSleep", selected.all { it.targetSleepType != TargetSleepType.NO_SLEEP })
                })
            }
            // The screen closes in both branches: the caller gets the result, or
            // ModelSelectActivity takes over.
            finish()
        }
    }

    override fun observe() {
        lifecycleScope.launch {
            // The flow is collected only while the screen is at least STARTED, so no list updates
            // happen in the background.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.targetMainUiState.collect { state ->
                    val found = state.searchDeviceList.map { it.toCategory(true) } +
                        state.searchDeviceListNoInfinity.map { it.toCategory(false) }
                    // Each emission replaces the whole upper list: targets from searchDeviceList
                    // first (haveInfinity = true), then the others. The spinner shows while
                    // nothing has been found.
                    targetAdapter.setList(found)
                    binding.spinKit.visible(found.isEmpty())
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        startScan()
    }

    override fun onPause() {
        super.onPause()
        // Scanning stops whenever the screen leaves the foreground, and onResume starts it again.
        viewModel.stopScan()
        binding.spinKit.gone()
    }

    private fun startScan() {
        // The scan starts only through the agree branch. The two refusals lead to goToOpenGps or
        // to a toast.
        requestPermission(
            agree = { viewModel.startScan(this, false) },
            refuseLocation = { goToOpenGps(this) },
            refuseNearDevice = { toastOnUi(R.string.bluetooth_disenabled) },
        )
    }

    private fun toggleSleep(item: TargetCategory) {
        // Targets that have no sleep mode ignore taps on the toggle.
        if (item.targetSleepType == TargetSleepType.NO_SLEEP) return
        viewModel.toggleSleep(item)
        // The scan list keeps the first state seen per target, so the new state is set here.
        val newType = if (item.targetSleepType == TargetSleepType.SLEEP_ON) TargetSleepType.SLEEP_OFF else TargetSleepType.SLEEP_ON
        (targetAdapter.data + selectedAdapter.data + targetAdapter.selectedList)
            .filter { it == item }.forEach { it.targetSleepType = newType }
        targetAdapter.notifyDataSetChanged()
        selectedAdapter.notifyDataSetChanged()
    }

    /** Chosen targets, with the state last seen by the scan where the target is in range. */
    private fun selectedTargets(): List<TargetCategory> =
        targetAdapter.selectedList.map { chosen -> targetAdapter.data.firstOrNull { it == chosen } ?: chosen }

    private fun showSelected() {
        val selected = selectedTargets()
        // The lower adapter's selectedList and its rows are both replaced with the same list, and
        // the counter shows its size.
        selectedAdapter.selectedList.clear()
        selectedAdapter.selectedList.addAll(selected)
        selectedAdapter.setList(selected)
        binding.selected.text = selected.size.toString()
    }

    /**
     * A device that reports no sleep type is treated as NO_SLEEP.
     */
    private fun TargetDevice.toCategory(haveInfinity: Boolean) = TargetCategory(
        haveInfinity = haveInfinity,
        targetSleepType = targetSleepType ?: TargetSleepType.NO_SLEEP,
        mac = macAddress,
        fixHeader = fixHeader,
    )
}
