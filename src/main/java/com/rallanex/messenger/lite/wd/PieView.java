package com.rallanex.messenger.lite.wd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Pie chart with one slice a part, each slice's angle in proportion to its share of the total.
 */
public class PieView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private long[] parts = new long[0];

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The array is kept as given, not copied, so later edits to it show only after another
     * setParts or invalidate.
     */
    public void setParts(long[] parts) {
        this.parts = parts;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long total = 0;
        for (long part : parts) {
            total += part;
        }
        // A total of zero, which includes an empty array, draws nothing and also keeps the
        // division below from dividing by zero.
        if (total == 0) {
            return;
        }
        // The pie is drawn in a centred square of the shorter side, so it stays round. A 200x100
        // view gives a box from x 50 to 150.
        float size = Math.min(getWidth(), getHeight());
        bounds.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        // -90 degrees is twelve o'clock. Canvas angles run clockwise from three o'clock.
        float start = -90;
        for (int i = 0; i < parts.length; i++) {
            // For parts {3, 1} the sweeps are 270 and 90, which together make 360.
            float sweep = 360f * parts[i] / total;
            // Hues spread evenly around the wheel, so neighbouring slices never share a colour.
            paint.setColor(Color.HSVToColor(new float[]{360f * i / parts.length, 0.7f, 0.9f}));
            canvas.drawArc(bounds, start, sweep, true, paint);
            start += sweep;
        }
    }
}
