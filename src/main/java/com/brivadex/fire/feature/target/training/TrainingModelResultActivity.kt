/*
 * Runs one training session for a single player and ends it with a hand-off to a score screen.
 * onActivityCreated loads the player from the intent, seeds one result per target, sends a start
 * advertisement and, in game mode 2, starts a countdown. Target updates from the event bus reach
 * scanCallback, which changes those results in place and adds a copy to the list the first time
 * each target falls. gameOver stops the countdown, stores the list rows and times on the player,
 * sends a closing advertisement and opens the score screen with the same extras. Preview mode
 * skips the player, scoring and the stored results.
 */
package com.brivadex.fire.feature.target.training

import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.Window
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import com.jeremyliao.liveeventbus.LiveEventBus
import com.brivadex.fire.R
import com.brivadex.fire.databinding.ActivityTrainingResultBinding
import com.brivadex.fire.feature.base.BaseActivity
import com.brivadex.fire.feature.base.viewbinding.viewBindingActivity
import com.brivadex.fire.feature.target.StartReadyActivity
import com.brivadex.fire.feature.target.bean.HitResult
import com.brivadex.fire.feature.target.bean.Player
import com.brivadex.fire.feature.target.bean.TargetData
import com.brivadex.fire.feature.target.util.AdvertiseHelper
import com.brivadex.fire.feature.target.util.BlueToothScanUtils
import com.brivadex.fire.feature.target.util.SoundPoolHelper
import com.brivadex.fire.shared.util.ByteUtil
import com.brivadex.fire.shared.util.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TrainingModelResultActivity : BaseActivity(R.layout.activity_training_result) {


    private val binding by viewBindingActivity(ActivityTrainingResultBinding::bind)
    /**
     * Rows are inserted at index 0, so the newest hit is first; gameOver copies these rows into
     * the player.
     */
    private val resultAdapter = TrainingResultAdapter()
    /**
     * Set when the activity object is built, before onActivityCreated runs, and later stored as
     * player.beginTime.
     */
    private val beginTime = System.currentTimeMillis()
    private val hitFirstList = arrayListOf<String>()
    /**
     * One mutable entry per target mac. Only copies go to the adapter, so later changes here do
     * not alter rows already shown.
     */
    private val defaultResultList = arrayListOf<HitResult>()
    private val allHitResultList = arrayListOf<HitResult>() // 所有的数据
    private lateinit var player: Player
    private var startTime = 0L
    /**
     * Once true, scanCallback ignores every further update.
     */
    private var isGameOver = false
    /**
     * Only set in game mode 2. Cancelled by finish, reset and back.
     */
    private var job: Job? = null
    private var preview: Boolean = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        preview = intent.getBooleanExtra("preview", false)
        binding.back.setOnClickListener {
            gameOver(true)
        }
        binding.recyclerView.adapter = resultAdapter
        // 监听
        LiveEventBus.get("targetData", TargetData::class.java).observe(this) {
            scanCallback(it)
        }
        isGameOver = false
        defaultResultList.clear()
        if (!preview) {
            // A missing extra or an empty list throws, so a non-preview launch needs at least one
            // Player.
            val extra = intent.getParcelableArrayListExtra<Player>("player")
                ?: throw NullPointerException("没有传值")
            player = extra.getOrNull(0) ?: throw NullPointerException("没有传值")
            // 初始化默认数据
            player.targetInfoList.forEach {
                // Each target starts as first, unhit, with a score of 0.
                defaultResultList.add(HitResult(true, 0, mac = it.mac, startTime = System.currentTimeMillis()))
            }
            startGame()
            // The countdown runs whether or not targets are hit. For example, playTime 60 gives 60
            // one-second delays, about 60 s, and then gameOver.
            if (player.gameMode == 2) {
                // 倒计时 == 不管命中不命中
                val countDown = player.playTime
                job = lifecycleScope.launch {
                    repeat(countDown) {
                        delay(1000)
                    }
                    gameOver()
                }
            }
        }

        // launch returns at once, so the lines below disable and dim the button first. The
        // coroutine re-enables it with the full tint after 1 s.
        lifecycleScope.launch {
            delay(1000)
            binding.btnFinish.backgroundTintList = ColorStateList.valueOf(resources.getColor(com.brivadex.fire.R.color.btn_yellow))
            binding.btnFinish.isEnabled = true
        }
        binding.btnFinish.isEnabled = false
        binding.btnFinish.backgroundTintList = ColorStateList.valueOf(resources.getColor(com.brivadex.fire.R.color.btn_yellow_50))
        binding.btnFinish.setOnClickListener { gameOver() }
        // Reset ends the session without storing results. It reopens the ready screen with the
        // original extras plus sendStopMsg.
        binding.btnReset.setOnClickListener {
            isGameOver = true
            job?.cancel()
            val intent = Intent(this, StartReadyActivity::class.java)
            intent.putExtra("sendStopMsg", true)
            intent.putExtras(this.intent)
            startActivity(intent)
            finish()
        }
    }

    /**
     * No super call, so system back does nothing. The back view is the only way out that skips the
     * score screen.
     */
    override fun onBackPressed() {
    }

    private fun startGame() {
        // Advertises the bytes from int2bytes(0xC2, 1) with argument 2000, then records the start
        // time.
        AdvertiseHelper.startAdvertising(ByteUtil.int2bytes(0xC2, 1), 2000)
        startTime = System.currentTimeMillis()
    }

    /**
     * isBackFinish is true only from the back view. That path still stores results but opens no
     * score screen.
     */
    private fun gameOver(isBackFinish: Boolean = false) {
        isGameOver = true
        job?.cancel()
        job = null
        // 预览不必传值
        if (!preview) {
            player.beginTime = beginTime
            player.endTime = System.currentTimeMillis()
            // addAll appends, so the player also keeps any results it already held.
            player.hitResult.addAll(resultAdapter.data)
            player.hitFirstList.addAll(hitFirstList)
            AdvertiseHelper.startAdvertising(ByteUtil.int2bytes(0xCD, 1), 3000)
        }
        if (!isBackFinish) {
            val intent = Intent(this, TrainingModelScoreActivity::class.java)
            intent.putExtras(this.intent)
            startActivity(intent)
        }
        finish()
    }

    /**
     * 扫描结果回调
     */
    fun scanCallback(targetData: TargetData) {
        if (preview) {
            return
        }
        if (isGameOver) return
        // Uses contains, so a known mac that includes the reported mac as a substring also
        // matches.
        val any = player.targetInfoList.any { info -> info.mac.contains(targetData.mac) }
        // 不在列表里
        if (!any) return
        when (targetData.targetStatus) {
            0xBB,
            0xDD -> {
                // Entries that are still first and unhit only take the new hexString and skip the
                // rest. Any other entry with a matching mac is reset to a fresh unhit state. Each
                // entry that is not skipped is copied into allHitResultList.
                defaultResultList.forEach {
                    if (it.isFirst && it.hitNumber == 0) {
                        it.hexString = targetData.hexString
                        return@forEach
                    }

                    if (it.targetData.mac == targetData.mac) {
                        it.hexString = targetData.hexString
                        it.hitNumber = 0
                        it.targetEnd = false
                        it.isFirst = true
                        it.startTime = System.currentTimeMillis()
                    }
                    allHitResultList.add(it.copy())
                }
            }
            0xEE -> {
                Logger.w("==>靶被击中倒下状态")
                defaultResultList.forEach {
                    if (it.mac == targetData.mac) {
                        it.hexString = targetData.hexString
                        // Score by targetType: 0x01 gives 20, since hitNumber was just set to 2.
                        // 0x02 gives 10 and 0x03 gives -10. Other types keep the previous score.
                        it.hitNumber = 2
                        it.endTime = System.currentTimeMillis()
                        if (targetData.targetType == 0x01) {
                            if (it.hitNumber == 2) {
                                it.hitScore = 20
                            }
                        } else if (targetData.targetType == 0x02) {
                            it.hitScore = 10
                        } else if (targetData.targetType == 0x03) {
                            it.hitScore = -10
                        }
                        // Only the first fall of a target plays the sound and adds a row. A target
                        // of type 0x04 then ends the game.
                        if (!it.targetEnd) {
                            Logger.w("==> EE")
                            SoundPoolHelper.playTargetHit()
                            resultAdapter.addData(0, it.copy()) // 没有对象需要重新赋值
                            binding.recyclerView.scrollToPosition(0)
                            if (targetData.targetType == 0x04) {
                                gameOver()
                            }
                        }
                        // Later falls reported for the same mac only refresh fields on the entry
                        // and add no row.
                        it.targetEnd = true // 这个阻止了多个数据相同
                    }
                }
            }
            0xCC -> {
                Logger.w("==>人质靶被击中倒下")
                defaultResultList.forEach {
                    if (it.mac == targetData.mac) {
                        // This status always scores -10 and never ends the game.
                        it.hitNumber = 2
                        it.hexString = targetData.hexString
                        it.hitScore = -10
                        it.endTime = System.currentTimeMillis()
                        if (!it.targetEnd) {
                            SoundPoolHelper.playTargetHit()
                            resultAdapter.addData(0, it.copy()) // 没有对象需要重新赋值
                            binding.recyclerView.scrollToPosition(0)
                        }
                        it.targetEnd = true // 这个阻止了多个数据相同
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The screen stays on only while the activity is resumed. Scanning is started again on
        // every resume.
        keepScreenOn(window, true)
        // 开始扫描
        BlueToothScanUtils.getInstance().startScan()
    }

    override fun onPause() {
        super.onPause()
        keepScreenOn(window, false)
    }

    private fun keepScreenOn(window: Window, on: Boolean) {
        if (on) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

}
