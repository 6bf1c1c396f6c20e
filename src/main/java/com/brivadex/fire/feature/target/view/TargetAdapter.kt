/*
 * Binds a list of target devices to rows and tracks which ones the user has selected. The
 * selection lives in selectedList, a set the caller changes through select, selectAll and
 * removeSelected. Each of these rebinds every row, and convert reads the set to mark each row's
 * device icon as selected. Rows also show a reversed form of the device address, plus sleep
 * controls that depend on the sleep type.
 */
package com.brivadex.fire.feature.target.view

import android.view.LayoutInflater
import android.view.ViewGroup
import com.brivadex.fire.R
import com.brivadex.fire.databinding.ItemTargetBinding
import com.brivadex.fire.feature.base.appctx.appCtx
import com.brivadex.fire.feature.base.viewbinding.visible
import com.brivadex.fire.shared.view.BaseVBQuickAdapter
import com.brivadex.fire.shared.view.BaseVBViewHolder

class TargetAdapter : BaseVBQuickAdapter<TargetCategory, ItemTargetBinding>() {
    /**
     * Membership follows TargetCategory's equals and hashCode, so an item equal to a selected one
     * also shows as selected.
     */
    val selectedList = HashSet<TargetCategory>()

    override fun convert(holder: BaseVBViewHolder<ItemTargetBinding>, item: TargetCategory) {
        // The first six colon-separated parts are joined in reverse order, so "aa:bb:cc:dd:ee:ff"
        // shows as "FFEEDDCCBBAA". An address with fewer parts is shown whole, only uppercased.
        holder.binding.deviceId.text = appCtx.getString(R.string.device_id, item.mac.split(":").let {
            return@let if (it.size >= 6) {
                it[5] + it[4] + it[3] + it[2] + it[1] + it[0]
            } else item.mac
        }.uppercase())
        if (item.haveInfinity) {
            holder.binding.deviceId.setTextColor(context.getColor(R.color.white))
        } else {
            holder.binding.deviceId.setTextColor(context.getColor(R.color.font_red))
        }
        holder.binding.ivDevice.isSelected = selectedList.contains(item)

        // The sleep label and toggle appear only for targets that have a sleep type, and the
        // update icon only for those that do not, so a row never shows both.
        holder.binding.targetSleep.visible(item.targetSleepType != TargetSleepType.NO_SLEEP)
        holder.binding.targetSleepToggle.visible(item.targetSleepType != TargetSleepType.NO_SLEEP)
        holder.binding.targetSleepToggle.setImageResource(if (item.targetSleepType == TargetSleepType.SLEEP_ON) R.drawable.checkbox_green_switch_on else R.drawable.checkbox_green_switch_off)
        holder.binding.iconUpdate.visible(item.targetSleepType == TargetSleepType.NO_SLEEP)
    }

    override fun createViewBinding(inflater: LayoutInflater, parent: ViewGroup): ItemTargetBinding {
        return ItemTargetBinding.inflate(inflater, parent, false)
    }

    /**
     * With the default false, this clears the selection rather than selecting anything.
     */
    fun selectAll(isSelect: Boolean = false) {
        if (isSelect) {
            data.forEach {
                selectedList.add(it)
            }

        } else {
            selectedList.clear()
        }
        notifyDataSetChanged()
    }

    fun select(item: TargetCategory) {
        if (selectedList.contains(item)) {
            selectedList.remove(item)
        } else {
            selectedList.add(item)
        }
        notifyDataSetChanged()
    }

    /**
     * Unlike select, this never adds an item, and removing an absent item still rebinds all rows.
     */
    fun removeSelected(item: TargetCategory) {
        selectedList.remove(item)
        notifyDataSetChanged()
    }
}
