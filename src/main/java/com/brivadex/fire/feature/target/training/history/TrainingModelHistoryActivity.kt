/*
 * Lists saved training records from the target database, with the best score shown above the list.
 * A tap opens a record's detail screen, or toggles its selection once edit mode is on. A long
 * press turns edit mode on and shows the delete bar. Select-all and delete work on the adapter's
 * shared selection set and then reload the list. The adapter's isEditModel setter clears that set,
 * so any code that reads selectedList must run before the mode is changed.
 */
package com.brivadex.fire.feature.target.training.history

import android.content.Intent
import android.os.Bundle
import com.brivadex.fire.R
import com.brivadex.fire.data.db.targetDb
import com.brivadex.fire.databinding.ActivityTrainingModelHistoryBinding
import com.brivadex.fire.feature.base.BaseActivity
import com.brivadex.fire.feature.base.viewbinding.gone
import com.brivadex.fire.feature.base.viewbinding.viewBindingActivity
import com.brivadex.fire.feature.base.viewbinding.visible

class TrainingModelHistoryActivity : BaseActivity(R.layout.activity_training_model_history) {

    private val binding: ActivityTrainingModelHistoryBinding by viewBindingActivity(ActivityTrainingModelHistoryBinding::bind)

    private val historyAdapter = TrainingModelHistoryAdapter()


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        binding.recyclerView.adapter = historyAdapter

        binding.back.setOnClickListener {
            finish()
        }

        // What a tap does depends on the adapter's mode. Outside edit mode it opens the detail
        // screen; in edit mode it only toggles the record's selection.
        historyAdapter.setOnItemClickListener { _, _, position ->
            historyAdapter.getItem(position).let { item ->
                if (!historyAdapter.isEditModel){
                    // The record goes in the "player" extra, which TrainingModelScoreInfoActivity
                    // reads under the same key, so the two keys must stay equal.
                    startActivity(Intent(this, TrainingModelScoreInfoActivity::class.java).apply {
                        putExtra("player", item)
                    })
                }else{
                    historyAdapter.select(item)
                    // The button label shows the selection count, for example "(2)" after two
                    // records are tapped.
                    binding.btnSelectAll.text = "(" + historyAdapter.selectedList.size + ")"
                }

            }
        }

        // Returning true consumes the long press. Entering edit mode also clears any earlier
        // selection through the adapter's setter.
        historyAdapter.setOnItemLongClickListener { _, _, _ ->
            historyAdapter.isEditModel = true
            binding.layoutDelete.visible()
            true
        }

        // Each press flips the button's selected state and applies the new state to every row, so
        // with 3 records the label becomes "(3)" and then "(0)".
        binding.btnSelectAll.setOnClickListener {
            (!binding.btnSelectAll.isSelected).also {
                binding.btnSelectAll.isSelected = it
                historyAdapter.selectAll(it)
                binding.btnSelectAll.text = "(" + historyAdapter.selectedList.size + ")"
            }
        }

        binding.btnDelete.setOnClickListener {
                    // Each selected record is removed from both the adapter and the database.
                    historyAdapter.selectedList.forEach {
                        historyAdapter.remove(it)
                        targetDb.getTargetDao().delete(it)
                    }

                    // This clears selectedList, so it must come after the deletion loop above.
                    historyAdapter.isEditModel = false
                    binding.btnSelectAll.isSelected = false
                // The selection was just cleared, so this always writes "(0)".
                binding.btnSelectAll.text = "(" + historyAdapter.selectedList.size + ")"
                    binding.layoutDelete.gone()

                    // The list is reloaded from the database so the best score is recomputed
                    // without the deleted records.
                    val list = targetDb.getTargetDao().getTrainingList()

                    val max = list.maxByOrNull { (it.realScore) }

                    // The float score is truncated, not rounded, so 87.9 shows as "87"; an empty
                    // list shows "0".
                    binding.score.text = (max?.realScore ?: 0.0f).toInt().toString()

                    historyAdapter.setList(list)
        }

        // Initial load, using the same best-score calculation as after a delete.
        val list = targetDb.getTargetDao().getTrainingList()

        // Show the best score among the saved training records
        val max = list.maxByOrNull { (it.realScore) }

        binding.score.text = (max?.realScore ?: 0.0f).toInt().toString()
        historyAdapter.setList(list)
    }
}
