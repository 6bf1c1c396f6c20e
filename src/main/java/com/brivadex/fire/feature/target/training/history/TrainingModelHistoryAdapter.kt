/*
 * Binds training records to rows that show the end time, the truncated score and, in edit mode, a
 * checkbox. Selection lives in selectedList, which select and selectAll change and which every row
 * reads during binding. Each change calls notifyDataSetChanged, so all rows redraw their checkbox
 * state.
 */
package com.brivadex.fire.feature.target.training.history

import android.view.LayoutInflater
import android.view.ViewGroup
import com.brivadex.fire.databinding.ItemTrainingModelHistoryScoreBinding
import com.brivadex.fire.feature.base.viewbinding.visible
import com.brivadex.fire.feature.target.bean.Player
import com.brivadex.fire.shared.view.BaseVBQuickAdapter
import com.brivadex.fire.shared.view.BaseVBViewHolder
import java.text.SimpleDateFormat

class TrainingModelHistoryAdapter :
    BaseVBQuickAdapter<Player, ItemTrainingModelHistoryScoreBinding>() {

    /**
     * Setting the mode either way empties the selection and redraws every row, so checkboxes never
     * carry over between edit sessions.
     */
    var isEditModel = false
        set(value) {
            selectedList.clear()
            field = value
            notifyDataSetChanged()
        }
    /**
     * A hash set, so a record is held at most once.
     */
    var selectedList: HashSet<Player> = hashSetOf()

    override fun convert(holder: BaseVBViewHolder<ItemTrainingModelHistoryScoreBinding>, item: Player) {
        holder.binding.apply {
            // A new formatter is built for each bind, using the device's default locale and time
            // zone.
            time.text = SimpleDateFormat("yyyy-MM-dd HH:mm").format(item.endTime)
            score.text = item.realScore.toInt().toString()

            // The checkbox is shown only while edit mode is on.
            checkbox.visible(isEditModel)

            checkbox.isSelected = selectedList.contains(item)
        }
    }

    override fun createViewBinding(inflater: LayoutInflater, parent: ViewGroup): ItemTrainingModelHistoryScoreBinding {
        return ItemTrainingModelHistoryScoreBinding.inflate(inflater, parent, false)
    }


    /**
     * Toggles the item, adding it if absent and removing it if present.
     */
    fun select(item: Player) {
        if (selectedList.contains(item)) {
            selectedList.remove(item)
        } else
            selectedList.add(item)

        notifyDataSetChanged()
    }


    /**
     * True adds every item currently in the adapter; false empties the selection.
     */
    fun selectAll(selected: Boolean) {
        if (selected) {
            data.forEach {
                selectedList.add(it)
            }
        } else selectedList.clear()

        notifyDataSetChanged()
    }

}
