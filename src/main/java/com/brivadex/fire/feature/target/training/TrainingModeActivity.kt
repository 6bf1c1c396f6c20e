/*
 * Configures and launches one target training round. Dialog callbacks and the mode radio group
 * write the settings fields. initDataLocal rebuilds the target list from
 * AppConfig.currentSelectTargets on every resume and after the selection screen returns. The start
 * button checks that list before go2Activity packs everything into one Player for
 * StartReadyActivity. Start and play times are read from AppConfig at creation, and the callbacks
 * write them back there.
 */
package com.brivadex.fire.feature.target.training

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import com.brivadex.fire.R
import com.brivadex.fire.data.DeviceType
import com.brivadex.fire.data.GlobalData
import com.brivadex.fire.databinding.ActivityTrainingModeBinding
import com.brivadex.fire.feature.base.BaseActivity
import com.brivadex.fire.feature.base.viewbinding.GSON
import com.brivadex.fire.feature.base.viewbinding.toastOnUi
import com.brivadex.fire.feature.base.viewbinding.viewBindingActivity
import com.brivadex.fire.feature.base.viewbinding.visible
import com.brivadex.fire.feature.target.SelectTargetListActivity
import com.brivadex.fire.feature.target.StartReadyActivity
import com.brivadex.fire.feature.target.bean.Player
import com.brivadex.fire.feature.target.bean.TargetInfo
import com.brivadex.fire.feature.target.training.history.TrainingModelHistoryActivity
import com.brivadex.fire.feature.target.view.SelectTimeDialog
import com.brivadex.fire.feature.target.view.TargetCategory
import com.brivadex.fire.feature.target.view.TargetTypeDialog
import com.brivadex.fire.shared.AppConfig
import com.brivadex.fire.shared.widget.HintDialog

class TrainingModeActivity : BaseActivity(R.layout.activity_training_mode) {
    internal val binding by viewBindingActivity<ActivityTrainingModeBinding>()
    /**
     * Countdown before the round starts, in seconds. onActivityCreated replaces this default with
     * AppConfig.targetStartTime.
     */
    internal var startReadyTime = 5
    /**
     * Targets to play, rebuilt from scratch by initDataLocal. While it is empty, the start button
     * refuses to continue.
     */
    private var targetInfoList = ArrayList<TargetInfo>()

    // 目标类型 1：标靶（纸靶）   2：铁靶   3：人质
    internal var targetType = 2

    // 游戏模式 1：固定模式 2：随机模式
    private var gameMode = 1

    // 游戏模式 通关时间 默认60s
    internal var playTime = 60
    /**
     * Selection as last read from AppConfig. It is sent back as JSON when the selection screen
     * opens.
     */
    private var selectedTargets = ArrayList<TargetCategory>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        startReadyTime = AppConfig.targetStartTime
        playTime = AppConfig.targetTrainingGameTime

        binding.startTime.setText("${startReadyTime}s")
        binding.playTime.setText("${playTime}s")
        binding.back.setOnClickListener {
            finish()
        }
        binding.history.setOnClickListener {
            startActivity(Intent(this, TrainingModelHistoryActivity::class.java))
        }
        // Registered during creation, as the Activity Result API requires before the activity
        // starts. An OK result that carries data triggers a rebuild of the target list.
        val mForResult = this.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                initDataLocal()
            }
        }

        // Sentry2 devices label the target buttons by score change, and other devices use iron
        // plate, humanoid and hostage names.
        if (GlobalData.deviceType == DeviceType.DEVICE_TYPE_SENTRY2) {
            binding.targetType.setText("+10")
            binding.target10.setText("+10")
            binding.target20.setText("+20")
            binding.targetN10.setText("-10")
        } else {
            binding.targetType.setText(getString(R.string.ironplate))
            binding.target10.setText(getString(R.string.ironplate))
            binding.target20.setText(getString(R.string.humanoid))
            binding.targetN10.setText(getString(R.string.hostage))
        }


        // Random mode shows the play-time picker and the type labels, and it hides the target-type
        // picker and the end-target colour. Fixed mode does the reverse. Any id other than
        // rb_random counts as fixed.
        binding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            val isRandom = checkedId == R.id.rb_random
            binding.btnPlayTime.visible(isRandom)
            binding.btnTargetType.visible(!isRandom)
            binding.layoutTargetType.visible(isRandom)
            binding.endTargetColor.visible(!isRandom)
            gameMode = if (isRandom) 2 else 1
        }
        binding.btnTargets.setOnClickListener {
            // Passes the current selection as JSON together with an isCallback flag, and the
            // result comes back through mForResult.
            mForResult.launch(
                Intent().putExtra("isCallback", true)
                    .putExtra(
                        "selectedTargets",
                        GSON.toJson(selectedTargets)
                    ).setClass(this, SelectTargetListActivity::class.java)
            )
        }
        binding.btnPlayTime.setOnClickListener {
            // Offers round lengths from 30 to 120 seconds in steps of 10. PlayTimeCallback stores
            // the choice.
            SelectTimeDialog.getInstance(
                arrayListOf(
                    "30",
                    "40",
                    "50",
                    "60",
                    "70",
                    "80",
                    "90",
                    "100",
                    "110",
                    "120"
                )
            ).setCallback(PlayTimeCallback(this))
                .show(this.supportFragmentManager, null)
        }
        binding.btnStartTime.setOnClickListener {
            // Unlike the play-time picker, no list is passed here. StartTimeCallback stores the
            // pick.
            SelectTimeDialog().setCallback(StartTimeCallback(this))
                .show(this.supportFragmentManager, null)
        }
        binding.btnTargetType.setOnClickListener {
            TargetTypeDialog().setCallback(TargetTypeCallback(this))
                .show(this.supportFragmentManager, null)
        }
        binding.btnStartGame.setOnClickListener {
            // With nothing selected, a toast is shown and nothing starts.
            if (targetInfoList.isEmpty()) {
                toastOnUi(R.string.re_select_targets)
                return@setOnClickListener
            }
            // Fixed mode with a single target does not start. Confirming the warning checks
            // rb_random, which sets gameMode to 2, and the user then presses start again.
            if (gameMode == 1 && targetInfoList.size == 1) {
                HintDialog.Builder(this)
                    .setOkListener {
                        binding.radioGroup.check(R.id.rb_random)
                    }.setTitle(getString(R.string.warning))
                    .setMsg(getString(R.string.waining_target_only_one))
                    .isShowCancel(false)
                    .build()
                    .show()
            } else {
                go2Activity()
            }
        }
        binding.btnPreview.setOnClickListener {
            // Preview sends only the mode and the preview flag, with no players and no ready time.
            startActivity(Intent(this, StartReadyActivity::class.java).apply {
                putExtra("gameMode", gameMode)
                putExtra("preview", true)
            })
        }
    }

    /**
     * Wraps the whole target list in one Player with id 0, so StartReadyActivity gets a
     * one-element player list plus the ready time. Here sendStopMsg is always true.
     */
    private fun go2Activity() {
        val player = Player(
            0, targetInfoList,
            gameMode = gameMode, targetType = targetType, playTime = playTime
        )
        startActivity(Intent(this, StartReadyActivity::class.java).apply {
            putExtra("sendStopMsg", true)
            putExtra("gameMode", player.gameMode)
            putExtra(
                "player", arrayListOf(player)
            )
            // 准备时间
            putExtra("startReadyTime", startReadyTime)
        })
    }

    private fun initDataLocal() {
        // Snapshot of the selection. Both selectedTargets and the count label come from this copy.
        val sList = ArrayList(AppConfig.currentSelectTargets)
        this.selectedTargets.clear()
        this.selectedTargets.addAll(sList)
        targetInfoList.clear()
        this.selectedTargets.forEach {
            // MAC bytes are reversed and joined without separators
            val macAddress: String = it.mac.split(":").reversed().joinToString("")
            // Each entry takes targetType as it is at rebuild time. A type picked later reaches
            // only the Player in go2Activity until the next rebuild.
            targetInfoList.add(TargetInfo(macAddress, targetType))
        }

        // Nothing is filtered, so this count always equals the size of targetInfoList.
        binding.targetCount.setText(sList.size.toString())
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds each time this screen returns to the front. This also covers coming back from
        // the selection screen without an OK result.
        initDataLocal()
    }

    companion object {
        private const val TAG = "TrainingModeActivity"
    }
}
