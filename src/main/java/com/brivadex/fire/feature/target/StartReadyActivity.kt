/*
 * Prepares a set of targets for a game round, then opens the round's result screen. For each
 * target MAC in order, a protocol payload is advertised through AdvertiseHelper, and a one-second
 * timeout waits for a scan report that confirms the target answered. Those reports arrive over
 * LiveEventBus and are handled in scanCallback, where each confirmation moves on to the next
 * target and repeated timeouts end in a retry state. Once every target is confirmed, the start
 * button runs a countdown with sounds and then opens the duel, light or training result screen.
 * Preview mode skips initialization and opens the result screen directly.
 */
package com.brivadex.fire.feature.target

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.jeremyliao.liveeventbus.LiveEventBus
import com.brivadex.fire.R
import com.brivadex.fire.databinding.ActivityStartReadyBinding
import com.brivadex.fire.feature.base.BaseActivity
import com.brivadex.fire.feature.base.coroutine.Coroutine
import com.brivadex.fire.feature.base.viewbinding.gone
import com.brivadex.fire.feature.base.viewbinding.viewBindingActivity
import com.brivadex.fire.feature.base.viewbinding.visible
import com.brivadex.fire.feature.target.bean.Player
import com.brivadex.fire.feature.target.bean.TargetData
import com.brivadex.fire.feature.target.duel.DuelModelResultActivity
import com.brivadex.fire.feature.target.light.LightModelResultActivity
import com.brivadex.fire.feature.target.training.TrainingModelResultActivity
import com.brivadex.fire.feature.target.util.AdvertiseHelper
import com.brivadex.fire.feature.target.util.BlueToothScanUtils
import com.brivadex.fire.feature.target.util.SoundPoolHelper
import com.brivadex.fire.shared.util.ByteUtil
import com.brivadex.fire.shared.util.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class StartReadyActivity : BaseActivity(R.layout.activity_start_ready) {

    companion object {
        private const val TAG = "StartReadyActivity"
    }

    /**
     * Selects the result screen: 3 opens the duel screen, 4 and 5 the light screen, and any other
     * value the training screen. A target's report must also carry this same mode in scanCallback.
     */
    private var gameMode = 1
    /**
     * Countdown length in seconds; with 5 the label shows 5, 4, 3, 2, 1 for one second each before
     * the beep.
     */
    private var readyTime = 5

    private val binding by viewBindingActivity<ActivityStartReadyBinding>()
    /**
     * MACs of targets that have confirmed initialization; kept across a retry so that confirmed
     * targets are skipped.
     */
    private val initializeList = arrayListOf<String
        >()
    /**
     * Target MACs in initialization order, built player by player; position i here is used with
     * entry i of totalProtocolList.
     */
    private val allTargetList = arrayListOf<String>()
    /**
     * Position in allTargetList of the target being initialized; scanCallback advances it.
     */
    private var index = 0

    private val totalProtocolList = arrayListOf<ByteArray>()
    /**
     * Holds the pending one-second timeout or the finishing job; send cancels it first, so only
     * one is live at a time.
     */
    private var countJob: Job? = null

    private lateinit var playerList: ArrayList<Player>
    /**
     * tryIndex remembers which position is being retried and tryCount how many timeouts it has
     * had; -1 means no position.
     */
    private var tryIndex = -1
    private var tryCount = 0
    private var preview = false
    private var initTime = 0L
    private var sendStopMsg = false
    /**
     * Stays false until the optional stop broadcast in init has finished, so earlier scan reports
     * are ignored.
     */
    private var stopOverFlag = false
    private var initFinish = false
    /**
     * When true, the start button retries initialization instead of starting the countdown.
     */
    private var isInitError: Boolean = false


    override fun onActivityCreated(savedInstanceState: Bundle?) {

        binding.back.setOnClickListener {
            onBackPressed()
        }
        // Each scan report published under "targetData" is handed to scanCallback.
        LiveEventBus.get("targetData", TargetData::class.java).observe(this, Observer {
            scanCallback(it)
        })
        initIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        intent?.let {
            initIntent(intent)
        }
    }

    private fun initIntent(intent: Intent) {
        preview = intent.getBooleanExtra("preview", false)
        if (preview) {
            binding.btnStartGame.text = resources.getText(R.string.preview)
            binding.btnStartGame.isEnabled = true
        } else {
            binding.btnStartGame.text = resources.getText(R.string.start_game)
            binding.btnStartGame.isEnabled = false
        }
        sendStopMsg = intent.getBooleanExtra("sendStopMsg", false)
        gameMode = intent.getIntExtra("gameMode", 1)
        Log.d(TAG, "initIntent: $gameMode")

        readyTime = intent.getIntExtra("startReadyTime", 5)
        binding.startTime.text = "$readyTime"

        binding.btnStartGame.setOnClickListener {
            if (preview) {
                when (gameMode) {
                    4, 5 -> {
                        startActivity(Intent(this@StartReadyActivity, LightModelResultActivity::class.java).apply { putExtras(intent) })
                    }
                    3 -> {
                        startActivity(Intent(this@StartReadyActivity, DuelModelResultActivity::class.java).apply { putExtras(intent) })
                    }
                    else -> {
                        startActivity(Intent(this@StartReadyActivity, TrainingModelResultActivity::class.java).apply { putExtras(intent) })
                    }
                }
            } else {
                // After a failed initialization the button re-runs init without clearing targets
                // that are already confirmed.
                if (isInitError) {
                    init(false)
                } else {
                    Coroutine.async(this@StartReadyActivity, Dispatchers.Main) {
                        binding.btnStartGame.isEnabled = false
                        SoundPoolHelper.playReady()
                        // The counter runs from 0, so the label counts down from readyTime to 1; a
                        // readyTime of 0 goes straight to the beep.
                        repeat(readyTime) {
                            binding.startTime.text = "${readyTime - it}"
                            delay(1000L)
                        }
                        SoundPoolHelper.playBeep()
                        when (gameMode) {
                            4, 5 -> {
                                startActivity(Intent(this@StartReadyActivity, LightModelResultActivity::class.java).apply { putExtras(intent) })
                            }
                            3 -> {
                                startActivity(Intent(this@StartReadyActivity, DuelModelResultActivity::class.java).apply { putExtras(intent) })
                            }
                            else -> {
                                startActivity(Intent(this@StartReadyActivity, TrainingModelResultActivity::class.java).apply { putExtras(intent) })
                            }
                        }
                        finish()
                    }
                }
            }
        }
        if (preview) {
            return
        }
        // A non-preview run requires the player list; without it the activity throws.
        playerList = intent.getParcelableArrayListExtra("player")
            ?: throw NullPointerException("没有传值")

        init(true)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("sendStopMsg", sendStopMsg)
        outState.putInt("gameMode", gameMode)
        outState.putInt("startReadyTime", readyTime)
        if (preview) {
            return
        }
        outState.putParcelableArrayList("player", playerList)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        sendStopMsg = savedInstanceState.getBoolean("sendStopMsg", false)
        gameMode = savedInstanceState.getInt("gameMode", 1)
        readyTime = savedInstanceState.getInt("startReadyTime", 5)
        if (preview) {
            return
        }
        // Restoring reads the players again and restarts a full initialization.
        playerList = savedInstanceState.getParcelableArrayList("player")
            ?: throw NullPointerException("没有传值")

        init(true)
    }

    /**
     * A deepInit of true forgets every confirmed target; false keeps them, so only unconfirmed
     * targets are advertised again.
     */
    private fun init(deepInit: Boolean) {
        binding.btnStartGame.isEnabled = false
        stopOverFlag = false
        Coroutine.async(this@StartReadyActivity, Dispatchers.Main) {
            // When requested, a one-byte 0xCD stop payload is advertised for one second and waited
            // out before new protocols go out; otherwise there is only a 50 ms pause.
            if (sendStopMsg) {
                val stopProtocol = ByteUtil.int2bytes(0xCD, 1)
                AdvertiseHelper.startAdvertising(stopProtocol, 1000)
                delay(1000L)
            } else {
                delay(50L)
            }
            stopOverFlag = true
            initProtocol(deepInit)
        }
        binding.spinKit.visible()
    }

    override fun onBackPressed() {
        if (!preview) {
            // Leaving a real run broadcasts the same stop payload that init uses.
            val stopProtocol = ByteUtil.int2bytes(0xCD, 1)
            AdvertiseHelper.startAdvertising(stopProtocol, 1000)
        }
        super.onBackPressed()
    }

    private fun initProtocol(deepInit: Boolean) {
        if (deepInit) {
            initializeList.clear()
        }
        allTargetList.clear()
        totalProtocolList.clear()
        // Each player's hit data and times are reset. Its protocols and target MACs are appended
        // in the same player order, and send reads both lists by that shared position.
        playerList.forEach { player ->
            player.hitResult.clear()
            player.beginTime = 0L
            player.endTime = 0L
            player.hitFirstList.clear()
            totalProtocolList.addAll(player.protocolList)
            player.targetInfoList.forEach { target ->
                allTargetList.add(target.mac)
            }
        }
        index = 0
        send(index)
    }

    private fun send(i: Int) {
        countJob?.cancel()
        // Past the last position every target is confirmed, and the button is enabled after a
        // one-second delay.
        if (i > allTargetList.size - 1) {
            initFinish = true
            isInitError = false
            countJob = lifecycleScope.launch {
                delay(1000L)
                binding.btnStartGame.isEnabled = true
                binding.btnStartGame.text = getString(R.string.start_game)
                binding.tvTip.gone()
                binding.spinKit.gone()
            }
            return
        }
        initTime = System.currentTimeMillis()
        val mac = allTargetList[i]
        Logger.d("send: $i,mac:$mac\nallTargetList:$allTargetList,\ninitializeList:$initializeList")
        // If the target is still unconfirmed after a second, the same position is sent again. The
        // first timeout only records tryIndex, and each later one adds to tryCount. The 11th
        // timeout in a row, at count 10, calls initError instead of resending.
        countJob = lifecycleScope.launch {
            delay(1000L)
            if (initializeList.contains(mac)) {
                send(i + 1)
            } else {
                Logger.d("error==>> $i ===> $tryIndex ==> $tryCount: contains,$mac,$i")
                if (tryIndex != i) {
                    tryIndex = i
                    tryCount = 0
                    send(i)
                } else {
                    tryCount++
                    if (tryCount > 9) {
                        tryIndex = -1
                        tryCount = 0
                        initError()
                    } else {
                        send(i)
                    }
                }
            }
        }
        // A target confirmed in an earlier pass is skipped at once, and the recursive call cancels
        // the timeout just launched.
        if (initializeList.contains(mac)) {
            Logger.d("send: contains,$mac,$i")
            send(i + 1)
        } else {
            val protocol = totalProtocolList[i]
            AdvertiseHelper.startAdvertising(protocol, 1000)
        }
    }

    private fun initError() {
        Logger.d("initError: show error tips button")
        // Cancelling stops any pending timeout, so nothing is resent until the user retries.
        countJob?.cancel()
        isInitError = true
        binding.btnStartGame.isEnabled = true
        binding.btnStartGame.text = getString(R.string.retry_ready)
        binding.tvTip.visible()
        binding.spinKit.gone()
    }

    override fun onResume() {
        super.onResume()
        // Scanning restarts on each resume so target reports keep reaching scanCallback.
        BlueToothScanUtils.getInstance()
            .startScan()
    }

    fun scanCallback(targetData: TargetData) {
        val mac = targetData.mac
        if (!stopOverFlag) {
            return
        }
        // Only reports with status 240 from a MAC in the current list are considered.
        if (
            targetData.targetStatus == 240 &&
            allTargetList.contains(mac)
        ) {
            Log.d(TAG, "scanCallback: ${targetData.deviceMac},${AdvertiseHelper.getAndroidId()}")
            // The report must name this device by the first six characters of its Android ID,
            // ignoring case, and carry the same game mode. It must also be the first confirmation
            // for that MAC, so a duplicate report does not advance twice.
            if (targetData.deviceMac.uppercase() == AdvertiseHelper.getAndroidId().substring(0, 6)
                    .uppercase() &&
                targetData.gameMode == gameMode &&
                initializeList.contains(mac).not()
            ) {
                Logger.d("scanCallback: contains $mac\n${targetData.deviceMac},${AdvertiseHelper.getAndroidId().substring(0, 6).uppercase()}\n${targetData}")
                initializeList.add(mac)
                // Incrementing index and calling send cancels the pending timeout and moves to the
                // next position.
                send(++index)
            }

        }
    }
}
