/*
 * Binds Area items to list rows through BaseVBQuickAdapter. Each row is inflated as
 * ItemAreaBinding, and its title shows the English name while its area view shows the
 * international area code.
 */
package com.brivadex.fire.feature.user.view

import android.view.LayoutInflater
import android.view.ViewGroup
import com.brivadex.fire.databinding.ItemAreaBinding
import com.brivadex.fire.feature.user.bean.Area
import com.brivadex.fire.shared.view.BaseVBQuickAdapter
import com.brivadex.fire.shared.view.BaseVBViewHolder

class AreaAdapter: BaseVBQuickAdapter<Area, ItemAreaBinding>() {
    override fun convert(holder: BaseVBViewHolder<ItemAreaBinding>, item: Area) {
        holder.binding.title.text = item.nameEn
        holder.binding.area.text = item.internationalAreaCode
    }

    override fun createViewBinding(inflater: LayoutInflater, parent: ViewGroup): ItemAreaBinding {
        // Passing false keeps the row from being added to parent here, so parent only supplies
        // layout parameters.
        return ItemAreaBinding.inflate(inflater, parent, false)
    }
}
