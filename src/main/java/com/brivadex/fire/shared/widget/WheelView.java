/*
 * Implements a scrolling wheel picker on a ScrollView that holds one column of fixed-height rows.
 * The column is padded with offset empty rows above and below, so every item can reach the middle
 * band. Scrolling updates the selected index from the scroll position and dims the other rows.
 * Lifting the finger starts a polling task that waits for the scroll to stop and then snaps to the
 * selected row. Setters rebuild the rows and defer the scroll to the next layout pass.
 */
package com.brivadex.fire.shared.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: shows offset rows above and below the selected one, and snaps to a row
 * when scrolling stops. Rows are plain TextViews (item plus unit) unless a create-item-view listener
 * supplies them.
 */
public class WheelView extends ScrollView {

    public interface OnWheelViewCreateItemViewListener {
        View onCreateItemView(String item);
    }

    private final LinearLayout container;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int itemHeight;
    private List<String> items = new ArrayList<>();
    private int offset = 1;
    private int selectedIndex = 0;
    private String unit = "";
    private OnWheelViewCreateItemViewListener createItemViewListener;
    /**
     * -1 is never a real scroll position, so the first poll after a touch always counts as still
     * moving.
     */
    private int lastScrollY = -1;
    private boolean scrollPending = false;

    /** Snaps once the scroll position has stopped changing (after a fling too). */
    private final Runnable settleTask = new Runnable() {
        @Override
        public void run() {
            // Polls every 50 ms; the scroll only counts as stopped when two polls in a row read
            // the same position.
            if (getScrollY() != lastScrollY) {
                lastScrollY = getScrollY();
                postDelayed(this, 50);
            } else {
                // Row i is centred when scrollY is i row heights, because the offset spacer rows
                // sit above the first item.
                smoothScrollTo(0, selectedIndex * itemHeight);
            }
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 44 dp in pixels; every row, the measured height and the selection maths use this value.
        itemHeight = dp(44);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        linePaint.setColor(Color.parseColor("#808080"));
        linePaint.setStrokeWidth(dp(1));
    }

    public void setOffset(int offset) {
        this.offset = Math.max(0, offset);
        rebuild();
    }

    public void setUnit(String unit) {
        this.unit = unit == null ? "" : unit;
        rebuild();
    }

    public void setOnWheelViewCreateItemViewListener(OnWheelViewCreateItemViewListener listener) {
        this.createItemViewListener = listener;
        rebuild();
    }

    public List<String> getItems() {
        return items;
    }

    public void setItems(List<String> items) {
        // Copies the list, so later changes to the caller's list do not reach the wheel; null
        // becomes empty.
        this.items = items == null ? new ArrayList<String>() : new ArrayList<>(items);
        // Keeps the current selection in range; for an empty list min gives -1 and max lifts it
        // back to 0.
        selectedIndex = Math.max(0, Math.min(selectedIndex, this.items.size() - 1));
        rebuild();
    }

    public void setSelection(int index) {
        // There is nothing to select in an empty wheel, so the index stays as it is.
        if (items.isEmpty()) return;
        selectedIndex = Math.max(0, Math.min(index, items.size() - 1));
        refreshRows();
        scrollToSelected();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** The selected item without the unit; empty when there are no items. */
    public String getSelectedItem() {
        return items.isEmpty() ? "" : items.get(selectedIndex);
    }

    private void rebuild() {
        container.removeAllViews();
        // offset empty rows on each side let the first and last items scroll to the middle band.
        for (int i = 0; i < offset; i++) container.addView(new View(getContext()), rowParams());
        for (String item : items) {
            // A listener that returns null falls back to the default text row.
            View row = createItemViewListener != null ? createItemViewListener.onCreateItemView(item) : null;
            if (row == null) {
                TextView text = new TextView(getContext());
                text.setGravity(Gravity.CENTER);
                text.setTextColor(Color.WHITE);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                text.setText(unit.isEmpty() ? item : item + " " + unit);
                row = text;
            }
            container.addView(row, rowParams());
        }
        for (int i = 0; i < offset; i++) container.addView(new View(getContext()), rowParams());
        refreshRows();
        scrollToSelected();
    }

    /** ScrollView clamps scrollTo to the laid-out content, so the scroll waits for onLayout. */
    private void scrollToSelected() {
        scrollPending = true;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The flag makes the deferred scroll run once, on the first layout after the request.
        if (scrollPending) {
            scrollPending = false;
            scrollTo(0, selectedIndex * itemHeight);
        }
    }

    private LinearLayout.LayoutParams rowParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
    }

    private void refreshRows() {
        // The second bound stops reads past the children; item rows start after the offset
        // spacers.
        for (int i = 0; i < items.size() && offset + i < container.getChildCount(); i++) {
            container.getChildAt(offset + i).setAlpha(i == selectedIndex ? 1f : 0.4f);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces the height to exactly 2 × offset + 1 rows, whatever the parent asks; offset 1 at
        // 44 dp gives 132 dp.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(itemHeight * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (items.isEmpty()) return;
        // Rounds to the nearest row: with 132 px rows, scrollY 200 is 1.52 rows and selects index
        // 2, clamped to the last item.
        int index = Math.max(0, Math.min(Math.round(t / (float) itemHeight), items.size() - 1));
        if (index != selectedIndex) {
            selectedIndex = index;
            refreshRows();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Restarts the settle polling on each release, dropping a task still queued from an
            // earlier touch.
            lastScrollY = -1;
            removeCallbacks(settleTask);
            postDelayed(settleTask, 50);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Lines above and below the selected row, fixed on screen while the content scrolls.
        float top = getScrollY() + offset * itemHeight;
        canvas.drawLine(0, top, getWidth(), top, linePaint);
        canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
