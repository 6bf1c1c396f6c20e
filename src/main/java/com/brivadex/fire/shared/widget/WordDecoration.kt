/*
 * Groups a list of Area items by tag, casting the adapter to BaseQuickAdapter. getItemOffsets
 * reserves a dividerHeight gap above item 0 and above every item whose non-empty tag differs from
 * the previous item's tag. onDraw writes that tag in white inside each gap, and onDrawOver paints
 * a dark bar pinned at the top with the first visible item's tag. The gap rule and onDraw's title
 * rule must stay identical, or titles land over item content.
 */
package com.brivadex.fire.shared.widget

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivadex.fire.feature.base.viewbinding.getDp
import com.brivadex.fire.feature.base.viewbinding.getSp
import com.brivadex.fire.feature.user.bean.Area

class WordDecoration: RecyclerView.ItemDecoration() {
    private val dividerHeight = getDp(30) //设置tag的高度

    private val mTitleFontSize = getSp(18) //设置tag内字体大小
    /**
     * Shared scratch rect: both draw passes measure the title into it to centre the text
     * vertically.
     */
    private val mBounds = Rect() //绘制text所需区域
    private var mPaint = Paint()
    private var mBackgroundPaint = Paint()

    init {
        initPaint()
    }

    private fun initPaint() {
        mPaint = Paint()
        mPaint.isAntiAlias = true //抗锯齿
        mPaint.isDither = true //防抖动
        mPaint.color = Color.WHITE //画笔颜色
        mPaint.textSize = mTitleFontSize.toFloat()//字体大小
        mBackgroundPaint = Paint()
        mBackgroundPaint.isAntiAlias = true
        mBackgroundPaint.color = Color.parseColor("#FF262626")
    }

    override fun onDraw(
        canvas: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if (parent.layoutManager == null) return
        if(parent.adapter == null) return
        val adapter = parent.adapter as BaseQuickAdapter<Area, BaseViewHolder>
        val data = adapter.data

        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val childCount = parent.childCount
        for(i in 0 until childCount) {
            val view = parent.getChildAt(i)
            val params = view.layoutParams as RecyclerView.LayoutParams
            val position = params.viewLayoutPosition
            // Layout positions index data directly; children whose position falls outside data are
            // skipped.
            if (data.isNullOrEmpty() || data.size <= position || position < 0) continue
            // Item 0 always gets a title, even with an empty tag; later items get one only when
            // their tag is non-empty and differs from the previous tag.
            if(position == 0) {
                drawTitle(canvas, left, right, view, params, data[position].tag)
            } else {
                if(TextUtils.isEmpty(data[position].tag)) continue
                if(data[position].tag != data[position-1].tag) drawTitle(canvas, left, right,
                    view, params, data[position].tag)
            }
        }
    }

    private fun drawTitle(canvas: Canvas, left: Int, right: Int, child: View,
                          params: RecyclerView.LayoutParams, title: String) {
        // The baseline sits dividerHeight/2 - textHeight/2 above the child's top minus its top
        // margin, which centres the text in the gap. For example, with a gap of 90 and a text
        // height of 30, the baseline is at top-30 and the text spans top-60 to top-30, around the
        // gap's middle at top-45.
        mPaint.getTextBounds(title, 0, title.length, mBounds) //获取TextBounds
        //绘制文字
        canvas.drawText(
            title,
            child.paddingLeft.toFloat() + getDp(2),
            child.top - params.topMargin - (dividerHeight / 2f - mBounds.height() / 2f),
            mPaint
        )
    }

    override fun onDrawOver(
        canvas: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if(parent.adapter == null) return
        val adapter = parent.adapter as BaseQuickAdapter<Area, BaseViewHolder>
        val data = adapter.data
        val manager = parent.layoutManager as LinearLayoutManager
        // The pinned title is the first visible item's own tag, not one looked up from the start
        // of its group.
        val position = manager.findFirstVisibleItemPosition()
        if(data.isNullOrEmpty() || data.size <= position || position < 0) return
        val title = data[position].tag
        val holder = parent.findViewHolderForLayoutPosition(position)
        val child = holder!!.itemView
        var flag = false
        // 下一组标题将当前吸顶标题顶上去
        if (position + 1 < data.size) {
            if (title != data[position + 1].tag) {
                // When the next item starts another group and the current item's bottom is above
                // dividerHeight, the bar shifts up by the difference. For example, with a gap of
                // 90 and the bottom at 60, the canvas translates by -30, so the bar ends at 60,
                // where the next gap begins.
                if (child.top + child.height < dividerHeight) {
                    flag = true
                    canvas.save()
                    canvas.translate(
                        0f,
                        (child.top + child.height).toFloat() - dividerHeight
                    )
                }
            }
        }
        canvas.drawRect(
            parent.paddingLeft.toFloat(),
            parent.paddingTop.toFloat(),
            (parent.width - parent.paddingRight).toFloat(),
            (parent.paddingTop + dividerHeight).toFloat(),
            mBackgroundPaint
        )
        mPaint.getTextBounds(title, 0, title.length, mBounds)
        // The baseline paddingTop + dividerHeight/2 + textHeight/2 centres the text in the bar, as
        // drawTitle does in the gap.
        canvas.drawText(
            title,
            (child.paddingLeft + getDp(2)).toFloat(),
            parent.paddingTop + dividerHeight - (dividerHeight / 2f - mBounds.height() / 2f),
            mPaint
        )
        // Restore only pairs with the save made when the canvas was translated.
        if (flag) {
            canvas.restore()
        }
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        if(parent.adapter == null) return
        val adapter = parent.adapter as BaseQuickAdapter<Area, BaseViewHolder>
        val data = adapter.data
        // Uses the adapter position here; index 0 and each tag change get the gap, matching
        // onDraw's title rule.
        val index = parent.getChildAdapterPosition(view)
        if (data.isNullOrEmpty() || data.size <= index || index < 0) {
            super.getItemOffsets(outRect, view, parent, state)
        } else {//if 0, just draw divider height.
            if (index == 0) {
                outRect.set(0, dividerHeight, 0, 0)
            } else { //if the tag is not the same as above, then draw divider height.
                val tag = data[index].tag
                if (!TextUtils.isEmpty(tag) && tag != data[index - 1].tag) outRect.set(0, dividerHeight, 0, 0)
            }
        }
    }
}
