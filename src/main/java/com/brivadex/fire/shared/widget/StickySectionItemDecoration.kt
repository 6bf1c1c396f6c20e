/*
 * Mirrors the current section header, the nearest item of view type 0 at or above the first
 * visible row, into a container laid over a RecyclerView with a LinearLayoutManager. Each
 * onDrawOver pass finds that position and binds one reused ViewHolder only when the position
 * changes. It then offsets the container so that the next type 0 item scrolling up pushes it off
 * the top.
 */
package com.brivadex.fire.shared.widget

import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter

/**
 * <h3>Description</h3>: 具有头部吸部效果的header和footer
 */
class StickySectionItemDecoration(private val sectionContainer: ViewGroup): RecyclerView.ItemDecoration() {

    private var stickyHeaderViewHolder: RecyclerView.ViewHolder? = null
    /**
     * Adapter position last bound into the holder; -1 means nothing is bound yet, so the first
     * frame always binds.
     */
    private var stickyHeaderViewPosition = -1

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Hides without returning; with no children the first-visible lookup below yields
        // NO_POSITION and returns anyway.
        if (0 == parent.childCount) {
            sectionContainer.visibility = View.GONE
        }
        val adapter = parent.adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>? ?: return
        val layoutManager = parent.layoutManager
        if (layoutManager !is LinearLayoutManager) {
            sectionContainer.visibility = View.GONE
            return
        }
        val headerVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        if (headerVisibleItemPosition == RecyclerView.NO_POSITION) {
            sectionContainer.visibility = View.GONE
            return
        }
        val stickyItemPosition = getRelativeStickyItemPosition(adapter, headerVisibleItemPosition)
        if (stickyItemPosition == RecyclerView.NO_POSITION) {
            sectionContainer.visibility = View.GONE
            return
        }
        val stickyViewType = adapter.getItemViewType(stickyItemPosition)
        if (stickyViewType == RecyclerView.INVALID_TYPE) {
            sectionContainer.visibility = View.GONE
            return
        }

        if (null == stickyHeaderViewHolder || stickyHeaderViewHolder?.itemViewType != stickyViewType) {
            stickyHeaderViewHolder = adapter.createViewHolder(parent, stickyViewType)
        }


        // onDrawOver runs on every frame, so binding and re-adding the view happen only when the
        // header position changes.
        if (stickyHeaderViewPosition != stickyItemPosition) {
            stickyHeaderViewPosition = stickyItemPosition
            stickyHeaderViewHolder?.let {
                adapter.bindViewHolder(it, stickyItemPosition)
                if (adapter is BaseQuickAdapter<*, *>) {
                    it.itemView.setOnClickListener { v ->
                        adapter.getOnItemClickListener()?.onItemClick(adapter, v, stickyItemPosition)
                    }
                }
                // The same itemView is re-added on each rebind, so it is removed first, because
                // addView throws if the view already has a parent.
                sectionContainer.removeAllViews()
                val itemView = it.itemView
                sectionContainer.addView(itemView)
            }
        }
        sectionContainer.visibility = View.VISIBLE
        // 当前focus在sectionContainer底部的item,即获取当前显示在footer底部的item
        val containerChildView = parent.findChildViewUnder(parent.width / 2f, (sectionContainer.height - 1).toFloat())
        if (null == containerChildView) {
            // 获取不到说明没有在显示,footer跟随RecyclerView
            sectionContainer.offsetTopAndBottom(parent.top - sectionContainer.top)
            return
        }
        // Otherwise the item under the container's bottom edge is the next type 0 header. For
        // example, with container height 40, parent.top 0 and that header's top at 25, the
        // container's top moves to 25 + 0 - 40 = -15, so its bottom touches the header.
        val containerChildPosition = parent.getChildAdapterPosition(containerChildView)
        if (containerChildPosition == RecyclerView.NO_POSITION || adapter.getItemViewType(containerChildPosition) != 0) {
            // 够得到顶,get到不是footer的,Footer跟随RecyclerView
            sectionContainer.offsetTopAndBottom(parent.top - sectionContainer.top)
            return
        }
        // Footer跟着被顶起来,则跟着目标item
        sectionContainer.offsetTopAndBottom(
                containerChildView.top +
                parent.top - sectionContainer.height - sectionContainer.top)

    }

    /**
     * Walks back from position to the nearest view type 0. With types [0,1,1,0,1], position 2
     * gives 0 and position 4 gives 3; with [1,1,0], position 1 reaches -1 and returns NO_POSITION.
     */
    private fun getRelativeStickyItemPosition(adapter: RecyclerView.Adapter<*>, position: Int): Int {
        var stickyHeaderItemPosition = position
        while (adapter.getItemViewType(stickyHeaderItemPosition) != 0) {
            stickyHeaderItemPosition--
            if (stickyHeaderItemPosition < 0) {
                return RecyclerView.NO_POSITION
            }
        }
        return stickyHeaderItemPosition
    }
}
