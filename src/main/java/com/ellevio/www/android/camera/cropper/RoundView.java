/*
 * Veils the whole view in translucent white and clears a circle out of it, leaving a round window.
 * onMeasure stores the measured width and onDraw uses it for both sides, so drawing relies on a
 * measure pass having run first.
 */
package com.ellevio.www.android.camera.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

public class RoundView extends View {
    public RoundView(Context context) {
        super(context);
    }

    public RoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    int viewSize;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = viewSize;
        int height = viewSize;

        // 阴影区域
        canvas.drawARGB(120, 255, 255, 255);

        paint.setARGB(0, 0, 0, 0);
        // A zero-alpha source under SRC_OUT yields zero alpha, so the circle erases the veil
        // instead of painting over it.
        paint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.SRC_OUT));

        // The radius is one pixel under half the side: viewSize 600 gives centre (300, 300) and
        // radius 299.
        canvas.drawCircle(width / 2, height / 2, width / 2 - 1, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewSize = MeasureSpec.getSize(widthMeasureSpec);


    }


}
