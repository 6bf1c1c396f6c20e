/*
 * Binds each HitResult to one training result row, showing the target label, hit time, score and a
 * running index. The score text is coloured by its sign. contains lets callers check whether any
 * listed result already belongs to a given target address.
 */
package com.brivadex.fire.feature.target.training

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import com.brivadex.fire.R
import com.brivadex.fire.databinding.ItemTrainingResultBinding
import com.brivadex.fire.feature.base.appctx.appCtx
import com.brivadex.fire.feature.target.bean.HitResult
import com.brivadex.fire.shared.view.BaseVBQuickAdapter
import com.brivadex.fire.shared.view.BaseVBViewHolder
import java.text.SimpleDateFormat

class TrainingResultAdapter :
    BaseVBQuickAdapter<HitResult, ItemTrainingResultBinding>() {

    override fun createViewBinding(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ItemTrainingResultBinding {
        val binding = ItemTrainingResultBinding.inflate(inflater, parent, false)
        return binding
    }

    override fun convert(holder: BaseVBViewHolder<ItemTrainingResultBinding>, item: HitResult) {
        // The pattern has no hour field, so minutes wrap each hour. In a zone with a whole-hour
        // offset, 65432 ms shows as 01:05.432.
        val time = SimpleDateFormat("mm:ss.SSS").format(item.hitTime)
        holder.binding.targetName.text = appCtx.getString(R.string.target2, item.mac)
        holder.binding.hitTime.text = appCtx.getString(R.string.hit_time, time)
        holder.binding.score.text = appCtx.getString(R.string.score2, item.hitScore)
        // Counts down from the top: with 5 items, position 0 shows 5 and the last row shows 1.
        holder.binding.index.text = (itemCount-holder.layoutPosition).toString()

        // Zero counts with the positive scores and gets the cyan colour; only negative scores turn
        // red.
        if (item.hitScore >= 0) {
            holder.binding.score.setTextColor(Color.parseColor("#00FCFE"))
        } else {
            holder.binding.score.setTextColor(Color.parseColor("#FF3131"))
        }
    }

    /**
     * Compares against targetData.mac rather than the mac shown in the row, and returns false when
     * the list is empty.
     */
    fun contains(mac: String): Boolean {
        return data.any {
            it.targetData.mac == mac
        }
    }
}
