/*
 * Sets up a duel (game mode 3). The current target selection is loaded from AppConfig on every
 * resume and after SelectTargetListActivity returns OK, and is rebuilt into the targets list. The
 * player may pick a player count from the divisors of the target count. The targets are then split
 * into equal contiguous groups, one per player, and StartReadyActivity is launched with those
 * players and the ready countdown. targets, selectedTargets and playCount are shared between the
 * handlers: initDataLocal rebuilds targets, then reapplies resetPlayers with the remembered
 * playCount.
 */
package com.brivadex.fire.feature.target.duel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import com.brivadex.fire.R
import com.brivadex.fire.databinding.ActivityDuelModelBinding
import com.brivadex.fire.feature.base.BaseActivity
import com.brivadex.fire.feature.base.viewbinding.GSON
import com.brivadex.fire.feature.base.viewbinding.findRootView
import com.brivadex.fire.feature.base.viewbinding.toastOnUi
import com.brivadex.fire.feature.base.viewbinding.viewBindingActivity
import com.brivadex.fire.feature.target.SelectTargetListActivity
import com.brivadex.fire.feature.target.StartReadyActivity
import com.brivadex.fire.feature.target.bean.Player
import com.brivadex.fire.feature.target.bean.TargetInfo
import com.brivadex.fire.feature.target.training.history.TrainingModelHistoryActivity
import com.brivadex.fire.feature.target.view.PlayerCountDialog
import com.brivadex.fire.feature.target.view.SelectTimeDialog
import com.brivadex.fire.feature.target.view.TargetCategory
import com.brivadex.fire.shared.AppConfig
import java.io.Serializable

class DuelModeActivity : BaseActivity(R.layout.activity_duel_model) {
    private val binding: ActivityDuelModelBinding by viewBindingActivity(this) {
        ActivityDuelModelBinding.bind(findRootView(it))
    }

    /**
     * Its data is the player list that is checked and sent when the game starts.
     */
    private val playerAdapter = PlayerAdapter()

    /**
     * Countdown seconds. It is replaced by AppConfig.targetStartTime at creation, and each new
     * pick is written back to AppConfig.
     */
    private var startReadyTime = 5
    /**
     * Zero means no count has been chosen yet; a positive value makes every reload regroup the
     * targets.
     */
    var playCount = 0
    private var targets = ArrayList<TargetInfo>()
    /**
     * Raw copy of the selection, sent back as JSON when the selection screen is opened.
     */
    private var selectedTargets = ArrayList<TargetCategory>()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        startReadyTime = AppConfig.targetStartTime
        binding.startTime.text = "${startReadyTime}s"

        binding.back.setOnClickListener {
            finish()
        }

        binding.history.setOnClickListener {
            startActivity(Intent(this, TrainingModelHistoryActivity::class.java))
        }

        binding.recyclerView.adapter = playerAdapter
        val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                // Only an OK result that carries data triggers a reload from AppConfig.
                initDataLocal()
            }
        }

        // 开始时间
        binding.btnStartTime.setOnClickListener {
            SelectTimeDialog().setCallback { time ->
                startReadyTime = time
                AppConfig.targetStartTime = time
                binding.startTime.text = "${time}s"
            }.show(supportFragmentManager, null)
        }
        // 设置靶子
        binding.btnTargets.setOnClickListener {
            // Sends the current selection as JSON together with the isCallback flag. The launcher
            // above handles the result.
            Intent().putExtra("isCallback", true)
                .putExtra("selectedTargets", GSON.toJson(selectedTargets))
                .apply {
                    setClass(this@DuelModeActivity, SelectTargetListActivity::class.java)
                    launcher.launch(this)
                }
        }
        // 开始游戏
        binding.btnStartGame.setOnClickListener {
            val data = playerAdapter.data
            if (data.isEmpty()) {
                toastOnUi(this, getString(R.string.select_player))
                return@setOnClickListener
            }
            // Overrides the mode 5 that resetPlayers gives each player.
            data.forEach { player ->
                // 对抗赛
                player.gameMode = 3
            }
            // The list is copied into an ArrayList so it can be passed as a Serializable extra.
            startActivity(Intent(this, StartReadyActivity::class.java)
                .putExtra("sendStopMsg", true)
                .putExtra("gameMode", 3)
                .putExtra("player", ArrayList(data) as Serializable)
                .putExtra("startReadyTime", startReadyTime))
        }
        // 预览靶子
        binding.btnPreview.setOnClickListener {
            // Preview sends no players, only the mode and the preview flag.
            startActivity(Intent(this, StartReadyActivity::class.java)
                .putExtra("gameMode", 3)
                .putExtra("preview", true))
        }

        binding.btnPlayerCount.setOnClickListener {
            val list = getCalcPlayerList()
            // Empty when there are no targets or when no count from 2 to 5 divides the target
            // count; 7 targets, for example, gives none.
            if (list.isEmpty()) {
                toastOnUi(this, getString(R.string.target_num_tips))
                return@setOnClickListener
            }
            PlayerCountDialog.get(list)
                .setCallback { playerCount ->
                    playCount = playerCount
                    resetPlayers(playerCount)
                }
                .show(supportFragmentManager, null)
        }
    }

    private fun resetPlayers(playerCount: Int) {
        binding.playerCount.text = playerCount.toString()
        // Example: 12 targets and 3 players give groups of 4, so player 1 gets indices 0–3, player
        // 2 gets 4–7 and player 3 gets 8–11. After a reload the size may no longer divide evenly,
        // and the leftover targets are then left out.
        val groupCount = targets.size / playerCount
        val playerList = mutableListOf<Player>()
        for (index in 0 until playerCount) {
            val player = Player(index + 1, gameMode = 5)
            // subList is a view, so the retyping changes the same TargetInfo objects held in
            // targets. The last target of each group gets type 6 and the rest get 5.
            targets.subList(index * groupCount, index * groupCount + groupCount).also { list ->
                list.forEachIndexed { index, targetInfo ->
                    targetInfo.targetType = if (index == list.lastIndex) 6 else 5
                }
                player.targetInfoList.addAll(list)
            }
            playerList.add(player)
        }

        playerAdapter.setList(playerList)
    }

    /**
     * Returns the counts from 2 to 5 that divide the target count exactly. For example, 12 targets
     * give "2", "3" and "4", and 6 targets give "2" and "3".
     */
    private fun getCalcPlayerList(): ArrayList<String> {
        val targetsSize = targets.size
        val list = ArrayList<String>()
        if (targetsSize != 0) {
            for (index in 2 until 6) {
                if (targetsSize % index == 0) {
                    list.add(index.toString())
                }
            }
        }
        return list
    }

    override fun onResume() {
        super.onResume()
        initDataLocal()
    }

    private fun initDataLocal() {
        // Snapshot, so later changes in AppConfig don't affect this pass.
        val currentSelected = ArrayList(AppConfig.currentSelectTargets)
        Log.d("TAG", "initData: currentSelected：$currentSelected")
        ArrayList<TargetInfo>(currentSelected.size).also { list ->
            targets.clear()
            selectedTargets.clear()
            selectedTargets.addAll(currentSelected)
            currentSelected.forEachIndexed { index, item ->
                val targetType = if (index == currentSelected.lastIndex) 6 else 5
                list.add(
                    TargetInfo(
                        item.mac.split(":").reversed().joinToString(""),
                        targetType
                    )
                )
            }
            targets.addAll(list)
        }
        binding.targetCount.text = targets.size.toString()
        // Regroups the fresh targets with the previously chosen player count.
        if (playCount > 0) {
            resetPlayers(playCount)
        }
    }
}
