/*
 * Bottom-sheet dialog listing areas sorted by tag, with a side index bar that jumps the list to
 * the first area under a touched letter. The list comes asynchronously from
 * RegisterModel.getAreaList. Tapping an area passes it to the callback registered through
 * setCallback, then dismisses the dialog.
 */
package com.brivadex.fire.feature.user.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.brivadex.fire.R
import com.brivadex.fire.databinding.DialogSelectAreaBinding
import com.brivadex.fire.feature.base.BaseBottomDialogFragment
import com.brivadex.fire.feature.base.viewbinding.viewBindingFragment
import com.brivadex.fire.feature.base.viewbinding.visible
import com.brivadex.fire.feature.user.bean.Area
import com.brivadex.fire.feature.user.model.RegisterModel
import com.brivadex.fire.shared.widget.SideBar
import com.brivadex.fire.shared.widget.WordDecoration

class SelectAreaDialog : BaseBottomDialogFragment(R.layout.dialog_select_area) {

    private val binding by viewBindingFragment(DialogSelectAreaBinding::bind)
    private val viewModel: RegisterModel by viewModels()
    /**
     * Starts empty; its list is replaced once getAreaList delivers.
     */
    private var areaAdapter: AreaAdapter = AreaAdapter()

    /**
     * Stays null until setCallback is called; a pick then only dismisses.
     */
    private var callback: ((Area) -> Unit)? = null

    override fun onDialogFragmentCreated(view: View, savedInstanceState: Bundle?) {
        binding.recyclerView.adapter = areaAdapter
        binding.recyclerView.addItemDecoration(WordDecoration())
        binding.slideBar.setIndexChangeListener(object : SideBar.OnIndexChangeListener {
            override fun onChanged(tag: String?, position: Int) {
                binding.keyword.text = tag
                // An empty tag still shows the keyword view, but with no text, and then returns
                // before scrolling.
                binding.keyword.visible(tag != null)
                if (tag.isNullOrEmpty()) return
                // With a sorted list this is the top of the tag's group, e.g. tags A,A,B give
                // index 2 for B.
                val targetIndex: Int =
                    areaAdapter.data.indexOfFirst { it.tag == tag }
                // -1 means no area has that tag, so the list stays put; offset 0 puts the match at
                // the top.
                if (targetIndex > -1) {
                    (binding.recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                        targetIndex, 0
                    )
                }
            }
        })

        areaAdapter.setOnItemClickListener { _, _, position ->
            callback?.invoke(areaAdapter.getItem(position))
            dismiss()
        }

        viewModel.getAreaList {
            // Sorting keeps equal tags adjacent, which the index lookup relies on.
            areaAdapter.setList(it.sortedBy { i -> i.tag })
        }
    }

    /**
     * Returns this so the dialog can be built and configured in one chain.
     */
    fun setCallback(callback: (Area) -> Unit): SelectAreaDialog {
        this.callback = callback
        return this
    }

}
