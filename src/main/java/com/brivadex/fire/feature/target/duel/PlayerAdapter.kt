/*
 * Binds each Player to a list row showing its number, its icon and a wrapping strip with one icon
 * per target, where the last target uses the end icon.
 */
package com.brivadex.fire.feature.target.duel

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.google.android.flexbox.FlexboxLayout
import com.brivadex.fire.databinding.ItemPlayerBinding
import com.brivadex.fire.feature.base.viewbinding.dp
import com.brivadex.fire.feature.target.bean.Player
import com.brivadex.fire.shared.view.BaseVBQuickAdapter
import com.brivadex.fire.shared.view.BaseVBViewHolder

class PlayerAdapter : BaseVBQuickAdapter<Player, ItemPlayerBinding>() {
    override fun convert(holder: BaseVBViewHolder<ItemPlayerBinding>, item: Player) {
        holder.binding.apply {
            player.text = "Player ${item.number}"
            imageView.setImageResource(item.targetIcon)
            // Rows are reused by the adapter, so old icons must be removed or they would pile up
            // on rebinding.
            targetLayout.removeAllViews()
            for (index in 0 until item.targetInfoList.size) {
                val imageView = ImageView(context)
                imageView.layoutParams = FlexboxLayout.LayoutParams(35.dp, 35.dp)
                // With three targets, indices 0 and 1 get targetIcon and index 2 gets
                // endTargetIcon. A single target shows only the end icon, and an empty list adds
                // nothing.
                if (index != item.targetInfoList.lastIndex) {
                    imageView.setImageResource(item.targetIcon)
                } else {
                    imageView.setImageResource(item.endTargetIcon)
                }
                targetLayout.addView(imageView)
            }
        }
    }

    override fun createViewBinding(inflater: LayoutInflater, parent: ViewGroup): ItemPlayerBinding {
        return ItemPlayerBinding.inflate(inflater, parent, false)
    }
}
