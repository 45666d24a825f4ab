/*
 * Draws a string over the standard progress bar, centred both ways, with its own anti-aliased
 * black paint. setText and setTextSize change what onDraw paints, then call invalidate so the next
 * frame shows the change. The size is given in sp and turned into pixels for the current display.
 */
package com.ems.autowerks;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar with a text drawn in its centre.
 */
public class ProgressBarCustom extends ProgressBar {
    private String text = "";
    private Paint paint;
    private Rect bounds = new Rect();

    public ProgressBarCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextSize(float size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()));
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Text bounds are measured from the baseline, so their centre is negative for text above
        // it, and subtracting it moves the baseline down by half the glyph height. Example: height
        // 40 and bounds top -20, bottom 0 give centreY -10 and baseline 30, so the glyphs span 10
        // to 30 around the middle.
        paint.getTextBounds(text, 0, text.length(), bounds);
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - bounds.centerY(), paint);
    }
}
