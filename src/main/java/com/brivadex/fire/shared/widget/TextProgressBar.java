/*
 * Draws a rounded track and a filled bar whose width is the progress share of the view width, with
 * an optional centred label. Each setter stores its value and calls invalidate. onDraw reads the
 * fields and, while text is visible, asks the generator for the label on every draw.
 */
package com.brivadex.fire.shared.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar of the OTA screens (progress_bar in activity_ota_update and
 * activity_ota_update2), with optional centred text from a generator.
 */
public class TextProgressBar extends View {

    public interface ProgressBarTextGenerator {
        String generateText(TextProgressBar progressBar, int value, int maxValue);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int maxValue = 100;
    private int progress = 0;
    private boolean visibleText = false;
    private ProgressBarTextGenerator textGenerator;

    public TextProgressBar(Context context) {
        this(context, null);
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        trackPaint.setColor(Color.parseColor("#33FFFFFF"));
        barPaint.setColor(Color.parseColor("#1E6FD9"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setProgressBarTextGenerator(ProgressBarTextGenerator generator) {
        this.textGenerator = generator;
        invalidate();
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        // At least 1, so the division in onDraw never divides by zero.
        this.maxValue = Math.max(1, maxValue);
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamped to 0..maxValue as it stands at this call; a later setMaxValue does not reclamp
        // it, so set the maximum first.
        this.progress = Math.max(0, Math.min(progress, maxValue));
        invalidate();
    }

    public boolean isVisibleText() {
        return visibleText;
    }

    public void setVisibleText(boolean visibleText) {
        this.visibleText = visibleText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A corner radius of half the height gives both bars round ends.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // The bar reuses the rect with only its right edge moved: a width of 300 px at progress 40
        // of 100 gives right = 120.
        rect.right = getWidth() * (float) progress / maxValue;
        canvas.drawRoundRect(rect, radius, radius, barPaint);
        // No label when text is hidden, no generator is set, or the generator returns null.
        if (visibleText && textGenerator != null) {
            String text = textGenerator.generateText(this, progress, maxValue);
            if (text != null) {
                // ascent is negative, so subtracting half of descent plus ascent moves the
                // baseline down to centre the glyphs vertically.
                float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
                canvas.drawText(text, getWidth() / 2f, y, textPaint);
            }
        }
    }
}
