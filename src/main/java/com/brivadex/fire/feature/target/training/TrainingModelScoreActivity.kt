/*
 * Shows the result of one training run and lets the user save it or start again. Outside preview
 * mode it takes the first Player from the "player" extra, fills the score fields from it and
 * records it in the target database. In preview mode the save dialog opens with no player. Saving
 * waits for the storage write permission request. The restart button starts dimmed and disabled,
 * and a lifecycle-bound coroutine enables it after one second.
 */
package com.brivadex.fire.feature.target.training

import android.Manifest
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.permissionx.guolindev.PermissionX
import com.brivadex.fire.R
import com.brivadex.fire.data.db.targetDb
import com.brivadex.fire.databinding.ActivityScoreBinding
import com.brivadex.fire.feature.base.BaseActivity
import com.brivadex.fire.feature.base.viewbinding.findRootView
import com.brivadex.fire.feature.base.viewbinding.viewBindingActivity
import com.brivadex.fire.feature.target.StartReadyActivity
import com.brivadex.fire.feature.target.bean.Player
import com.brivadex.fire.feature.target.view.ScoreDialog
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TrainingModelScoreActivity : BaseActivity(R.layout.activity_score) {
    private val binding by viewBindingActivity {
        ActivityScoreBinding.bind(findRootView(it))
    }

    private var preview = false

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        preview = intent.getBooleanExtra("preview", false)
        if (!preview) {
            // getOrNull(0) gives null both when the extra is missing and when the list is empty,
            // so either case ends the activity start with the thrown exception.
            val player = intent.getParcelableArrayListExtra<Player>("player")?.getOrNull(0)
                ?: throw NullPointerException("没有传值")
            initData(player)
            binding.save.setOnClickListener {
                checkWritePermission({
                    ScoreDialog(false, player).show(supportFragmentManager, null)
                }, {})
            }
            // Inserted each time this runs outside preview, right after the listeners are set;
            // stored under gameMode -99, the mark the training history (getTrainingList) reads.
            targetDb.getTargetDao().insert(player.copy(gameMode = -99))
        } else {
            binding.save.setOnClickListener {
                checkWritePermission({
                    ScoreDialog(true, null).show(supportFragmentManager, null)
                }, {})
            }
        }
        // lifecycleScope runs on the main thread and suspends at delay, so the disabling below
        // still runs first and the button unlocks a second later.
        lifecycleScope.launch {
            delay(1000)
            binding.restart.isEnabled = true
            binding.restart.backgroundTintList =
                ColorStateList.valueOf(resources.getColor(R.color.btn_blue))
        }
        binding.back.setOnClickListener {
            finish()
        }

        // Blocks an immediate restart tap during the first second, shown by the faded colour.
        binding.restart.isEnabled = false
        binding.restart.backgroundTintList =
            ColorStateList.valueOf(resources.getColor(R.color.btn_blue_50))
        binding.restart.setOnClickListener {
            val intent = Intent(this, StartReadyActivity::class.java)
            // Copies every extra, including "preview" and "player", so the restarted run keeps the
            // same mode.
            intent.putExtras(this.intent)
            startActivity(intent)
            finish()
        }
    }

    private fun initData(player: Player) {
        // toInt truncates toward zero, so 87.9 shows as 87.
        binding.score.text = player.realScore.toInt().toString()
        // time is divided into seconds with three decimals, so 12345 shows as "12.345 s".
        binding.time.text = String.format("%.3f s", player.time / 1000.0f)
        binding.shootCount.text = "${player.shootCount}"
        binding.pts.text = "${player.totalScore}"
        binding.hitFactor.text = String.format("%.3f", player.hitFactor)
    }

    /**
     * Both callers pass an empty refuse, so a denied permission leaves the screen as it is.
     */
    private fun checkWritePermission(agree: () -> Unit, refuse: () -> Unit) {
        PermissionX.init(this)
            .permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .request { allGranted, _, _ ->
                if (allGranted) {
                    agree()
                } else {
                    refuse()
                }
            }
    }
}
