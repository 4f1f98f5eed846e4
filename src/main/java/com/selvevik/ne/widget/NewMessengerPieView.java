/*
 * Draws a circle split into slices whose angles are proportional to the values passed to setParts,
 * starting at the top and going clockwise. setParts stores the caller's array and requests a
 * redraw, and onDraw recomputes the sum and every angle on each draw.
 */
package com.selvevik.ne.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A pie chart with one slice per part, each sized by its share of the sum of all parts.
 */
public class NewMessengerPieView extends View {
    private long[] parts = new long[0];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public NewMessengerPieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setParts(long[] parts) {
        this.parts = parts;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long sum = 0;
        for (long part : parts) {
            sum += part;
        }
        // Guards the all-zero or empty case: nothing is drawn, and the division below never sees a
        // zero sum.
        if (sum == 0) {
            return;
        }
        float size = Math.min(getWidth(), getHeight());
        // Uses the largest centred square: a 200 x 100 view gives a size of 100 and the oval (50,
        // 0, 150, 100).
        oval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        // -90 degrees is twelve o'clock, and drawArc angles grow clockwise.
        float start = -90;
        for (int index = 0; index < parts.length; index++) {
            // Example: parts {2, 0} give a sum of 2 and sweeps of 360 and 0. A zero part still
            // reaches drawArc, so there is one arc call per part.
            float sweep = 360f * parts[index] / sum;
            // Hue is spread evenly by index (two parts give 0 and 180), so colours depend only on
            // position, never on the values.
            paint.setColor(Color.HSVToColor(new float[]{360f * index / parts.length, 0.7f, 0.9f}));
            canvas.drawArc(oval, start, sweep, true, paint);
            start += sweep;
        }
    }
}
