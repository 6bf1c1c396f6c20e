/*
 * Shows the detail of one training record passed in by the history list. The record is read from
 * the "player" extra, and a NullPointerException is thrown if it is missing. Its hitResult list is
 * then handed to a TrainingResultAdapter bound to the recycler view.
 */
package com.brivadex.fire.feature.target.training.history

import android.os.Bundle
import com.brivadex.fire.R
import com.brivadex.fire.databinding.ActivityTrainingScoreInfoBinding
import com.brivadex.fire.feature.base.BaseActivity
import com.brivadex.fire.feature.base.viewbinding.viewBindingActivity
import com.brivadex.fire.feature.target.bean.Player
import com.brivadex.fire.feature.target.training.TrainingResultAdapter

class TrainingModelScoreInfoActivity : BaseActivity(R.layout.activity_training_score_info) {

    private val binding: ActivityTrainingScoreInfoBinding by viewBindingActivity(ActivityTrainingScoreInfoBinding::bind)

    private val historyAdapter = TrainingResultAdapter()


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        binding.recyclerView.adapter = historyAdapter

        binding.back.setOnClickListener {
            finish()
        }

        // A missing extra fails fast here, before any list is set.
        val player = intent.getParcelableExtra<Player>("player") ?: throw NullPointerException("没有传值")

        historyAdapter.setList(player.hitResult)

    }
}
