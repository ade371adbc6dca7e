/*
 * Both gesture detectors write one Matrix and a scale kept between 1 and MAX_SCALE. After each
 * change, fixTranslation clamps the offset and redraws, and onDraw applies the matrix to the
 * canvas before the normal Drawee drawing. onTouchEvent feeds every event to both detectors and,
 * while zoomed, stops the parent from intercepting.
 */
package com.view.photodraweeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A SimpleDraweeView that zooms with pinch and double tap, and pans while zoomed. The zoom is a
 * Matrix applied to the drawing; it is reset when a new photo is set.
 */
public class PhotoDraweeView extends SimpleDraweeView {
    private static final float MAX_SCALE = 3f;

    private Matrix matrix = new Matrix();
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoDraweeView(Context context) {
        this(context, null);
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is chosen so that the new scale stays within 1..3; for example, at
                // scale 2.5 a gesture factor of 1.5 gives min(3, 3.75) = 3, so a factor of 1.2 is
                // applied.
                float factor = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor())) / scale;
                scale *= factor;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                fixTranslation();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // A double tap while zoomed resets to identity; from unzoomed it zooms to 3 / 1.5
                // = 2 around the tap point.
                if (scale > 1f) {
                    matrix.reset();
                    scale = 1f;
                } else {
                    scale = MAX_SCALE / 1.5f;
                    matrix.postScale(scale, scale, e.getX(), e.getY());
                }
                fixTranslation();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Pans only while zoomed; the distances are negated because the detector reports
                // the previous position minus the current one.
                if (scale > 1f) {
                    matrix.postTranslate(-distanceX, -distanceY);
                    fixTranslation();
                }
                return true;
            }
        });
    }

    public void setPhotoUri(Uri uri) {
        matrix.reset();
        scale = 1f;
        setImageURI(uri);
        invalidate();
    }

    /**
     * Keeps the zoomed view covering the whole view area.
     */
    private void fixTranslation() {
        float[] v = new float[9];
        matrix.getValues(v);
        // At scale s the content spans width·s, so the x offset must lie between width·(1−s) and
        // 0; for example, a width of 1000 at scale 2 allows −1000..0.
        float minX = getWidth() * (1 - v[Matrix.MSCALE_X]);
        float minY = getHeight() * (1 - v[Matrix.MSCALE_Y]);
        // dx shifts the offset just enough to bring it into that range, and is zero when the
        // offset is already inside it.
        float dx = Math.max(minX, Math.min(0, v[Matrix.MTRANS_X])) - v[Matrix.MTRANS_X];
        float dy = Math.max(minY, Math.min(0, v[Matrix.MTRANS_Y])) - v[Matrix.MTRANS_Y];
        matrix.postTranslate(dx, dy);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed, the pager behind must not take the drag.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        }
        // Always consumes the event so that both detectors receive the rest of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int saveCount = canvas.save();
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
