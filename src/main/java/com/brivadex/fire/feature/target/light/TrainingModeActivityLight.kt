/*
 * Sets up a light-target training run and launches `StartReadyActivity` with it. The "light"
 * intent extra decides the starting game mode and target type. The radio group switches between
 * mode 4 and mode 5, and only mode 4 shows the target colour picker. Chosen targets are read from
 * `AppConfig.currentSelectTargets` by `initDataLocal`. That method runs on every `onResume`, after
 * an OK result from `SelectTargetListActivity`, and after a colour change. It rebuilds
 * `targetInfoList`, and the start button refuses to launch while that list is empty.
 */
package com.brivadex.fire.feature.target.light

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import com.brivadex.fire.R
import com.brivadex.fire.databinding.ActivityTrainingModeLightBinding
import com.brivadex.fire.feature.base.BaseActivity
import com.brivadex.fire.feature.base.viewbinding.GSON
import com.brivadex.fire.feature.base.viewbinding.findRootView
import com.brivadex.fire.feature.base.viewbinding.gone
import com.brivadex.fire.feature.base.viewbinding.toastOnUi
import com.brivadex.fire.feature.base.viewbinding.viewBindingActivity
import com.brivadex.fire.feature.base.viewbinding.visible
import com.brivadex.fire.feature.target.SelectTargetListActivity
import com.brivadex.fire.feature.target.StartReadyActivity
import com.brivadex.fire.feature.target.bean.Player
import com.brivadex.fire.feature.target.bean.TargetInfo
import com.brivadex.fire.feature.target.view.SelectTimeDialog
import com.brivadex.fire.feature.target.view.TargetCategory
import com.brivadex.fire.feature.target.view.TargetColorDialog
import com.brivadex.fire.shared.AppConfig

class TrainingModeActivityLight : BaseActivity(R.layout.activity_training_mode_light) {
    private val binding: ActivityTrainingModeLightBinding by viewBindingActivity { activity: TrainingModeActivityLight ->
        ActivityTrainingModeLightBinding.bind(activity.findRootView())
    }

    /**
     * Replaced by `AppConfig.targetStartTime` in `onActivityCreated`, so 5 is only the value
     * before that runs.
     */
    private var startReadyTime = 5
    private val targetInfoList = ArrayList<TargetInfo>()

    /**
     * Stamped into every `TargetInfo` built by `initDataLocal`. The colour dialog sets it from its
     * selected index.
     */
    private var targetType = 2
    /**
     * Holds 4 or 5. 5 corresponds to `rb_random`, and any other checked button gives 4.
     */
    private var gameMode = 4
    /**
     * `btnPlayTime` is hidden in `onActivityCreated`, and the code here never shows it again, so
     * this normally stays 60 when handed to `Player`.
     */
    private var playTime = 60

    /**
     * Serialized to JSON and sent to the selection screen, so that screen receives the current
     * selection.
     */
    private val selectedTargets = ArrayList<TargetCategory>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        startReadyTime = AppConfig.targetStartTime
        binding.startTime.text = "${startReadyTime}s"

        binding.back.setOnClickListener {
            finish()
        }
        // Any value other than 2, including a missing extra, switches targetType to 1. gameMode
        // becomes 5 for a value of 2 and stays 4 otherwise.
        val gameModeType = intent.getIntExtra("light", 1)
        if (gameModeType == 2) {
            gameMode = 5
        } else {
            targetType = 1;
        }
        updateContentView(gameMode)

        binding.btnPlayTime.visible(false)

        // This check runs before the change listener is attached, so it does not overwrite the
        // `gameMode` derived from the extra above.
        binding.radioGroup.check(
            if (gameModeType == 2) {
                R.id.rb_random
            } else {
                R.id.rb_start_time
            }
        )

        // Only an OK result carrying data triggers a reload. The new selection is then read from
        // `AppConfig`, not from the returned intent.
        val registerForActivityResult = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                initDataLocal()
            }
        }
        binding.radioGroup.setOnCheckedChangeListener { _, i ->
            gameMode = when (i) {
                R.id.rb_random -> 5
                else -> 4
            }
            updateContentView(gameMode)
        }

        binding.btnTargets.setOnClickListener {
            val intent = Intent()
            intent.putExtra("isCallback", true)
                .putExtra("selectedTargets", GSON.toJson(selectedTargets))
            intent.setClass(this@TrainingModeActivityLight, SelectTargetListActivity::class.java)
            registerForActivityResult.launch(intent)
        }

        // Offers 30 to 120 seconds in steps of 10, and the callback receives the chosen number.
        binding.btnPlayTime.setOnClickListener {
            SelectTimeDialog.getInstance(
                arrayListOf("30", "40", "50", "60", "70", "80", "90", "100", "110", "120")
            ).setCallback {
                playTime = it
                AppConfig.targetStartTime = playTime
                binding.playTime.text = "${playTime}s"
            }.show(supportFragmentManager, null)
        }

        binding.btnStartTime.setOnClickListener {
            SelectTimeDialog().setCallback {
                startReadyTime = it
                binding.startTime.text = "${startReadyTime}s"
            }.show(supportFragmentManager, null)
        }

        binding.btnStartGame.setOnClickListener {
            Log.d(TAG, "btnStartGame: game mode :$gameMode")
            // Prevents starting a run with no targets, which happens when `AppConfig` holds no
            // selection.
            if (targetInfoList.isEmpty()) {
                toastOnUi(R.string.re_select_targets)
                return@setOnClickListener
            }
            // Built fresh on each click from the current `targetType`, `targetInfoList`,
            // `gameMode` and `playTime`.
            val player = Player(
                targetType,
                targetInfoList,
                mutableListOf(),
                mutableListOf(),
                0,
                0,
                gameMode,
                targetType,
                playTime
            )
            this@TrainingModeActivityLight.startActivity(Intent(
                this@TrainingModeActivityLight, StartReadyActivity::class.java
            ).apply {
                putExtra("sendStopMsg", true)
                putExtra("gameMode", player.gameMode)
                // The player is sent inside a one-element `ArrayList`.
                putExtra("player", arrayListOf(player))
                putExtra("startReadyTime", startReadyTime)
            })
        }

        binding.btnPreview.setOnClickListener {
            // A preview passes only the mode and the preview flag, with no player or targets, so
            // it works even before any target is chosen.
            this@TrainingModeActivityLight.startActivity(Intent(
                this@TrainingModeActivityLight, StartReadyActivity::class.java
            ).apply {
                putExtra("gameMode", gameMode)
                putExtra("preview", true)
            })
        }

        binding.layoutTargetColor.setOnClickListener {
            // The dialog index is `targetType` minus one, so type 2 preselects index 1. The
            // returned index is stored as the new type, and `initDataLocal` then rebuilds every
            // `TargetInfo` with it.
            TargetColorDialog().setSelectIndex(targetType - 1).setCallback { i, res ->
                Log.d(TAG, "layoutTargetColor: $i")
                targetType = i
                binding.targetColor.setImageResource(res)
                initDataLocal()
            }.show(supportFragmentManager, null)
        }
    }

    private fun updateContentView(gameMode: Int) {
        Log.d(TAG, "updateContentView: $gameMode")
        if (gameMode == 4) {
            binding.layoutTargetColor.visible()
        } else {
            binding.layoutTargetColor.gone()
        }
    }

    private fun initDataLocal() {
        // Copies the `AppConfig` list once, so `selectedTargets` and `targetInfoList` are both
        // filled from the same contents.
        val currentSelectTargets = ArrayList(AppConfig.currentSelectTargets)
        selectedTargets.run {
            clear()
            addAll(currentSelectTargets)
        }
        targetInfoList.run {
            clear()
            // For example, a mac of "AA:BB:CC:DD:EE:FF" produces the id "FFEEDDCCBBAA".
            currentSelectTargets.map { it.mac }.forEach {
                // target id is the MAC address with its byte order reversed and separators removed
                val macArray = it.split(":").reversed()
                val macStr = macArray.joinToString("")
                add(TargetInfo(macStr, targetType))
            }
        }
        binding.targetCount.text = currentSelectTargets.size.toString()
    }

    /**
     * Reloading here lets selection changes made on other screens appear when the user returns.
     */
    override fun onResume() {
        super.onResume()
        initDataLocal()
    }

    companion object {
        private const val TAG = "TrainingModeActivityLig"
    }
}
