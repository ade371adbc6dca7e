/*
 * Draws the focus marker over the camera preview. startFocus shows a white square and cancels any
 * pending hide. endFocus recolours it green or red and hides it 500 ms later. onDraw centres a
 * square whose size follows the view's shorter side.
 */
package com.ellevio.www.android.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The focus marker over the preview: a square in the centre, white while focusing, then green
 * (focused) or red (not focused) for a moment.
 */
public class FocusView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Held as a field so startFocus can cancel a hide still pending from the previous focus.
     */
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(INVISIBLE);
        }
    };

    public FocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        setVisibility(INVISIBLE);
    }

    public void startFocus() {
        // Without this, a hide queued by an earlier endFocus could blank the marker during the new
        // focus.
        removeCallbacks(hide);
        paint.setColor(Color.WHITE);
        setVisibility(VISIBLE);
        invalidate();
    }

    public void endFocus(boolean success) {
        paint.setColor(success ? Color.GREEN : Color.RED);
        invalidate();
        // Leaves the result colour visible for 500 ms before the view turns invisible.
        postDelayed(hide, 500);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The half side is an eighth of the shorter side, so the square is a quarter of it. A 400
        // × 800 view gives half 50 and a 100 × 100 square centred at (200, 400).
        float half = Math.min(getWidth(), getHeight()) / 8f;
        canvas.drawRect(getWidth() / 2f - half, getHeight() / 2f - half,
                getWidth() / 2f + half, getHeight() / 2f + half, paint);
    }
}
