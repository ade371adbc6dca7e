/*
 * scrollPos drives everything. A drag moves it directly, while a fling or settle moves it through
 * a Scroller that computeScroll reads on each frame, and onDraw places the items relative to it. A
 * gesture ends in settle, which animates to the nearest item, then finishScroll, which wraps the
 * index into 0..n−1, stores currentItem and calls the listener. In cyclic mode scrollPos is
 * unbounded and indices wrap; otherwise it is clamped to 0..maxPos.
 */
package com.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.view.wheel.adapter.WheelAdapter;
import com.view.wheel.listener.OnItemSelectedListener;
import com.view.wheel.listener.OnScrollListener;

/**
 * A vertical wheel picker. It draws the items around the current one, scrolls on drag and fling,
 * settles on the nearest item, then reports its index. Scroll states: 0 idle, 1 dragged,
 * 2 flinging or settling.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private OnScrollListener onScrollListener;
    private boolean cyclic;
    private int currentItem;
    private int scrollState;
    private boolean flinging;
    // Scroll position in pixels; item i is centred at i * itemHeight.
    private float scrollPos;
    private float itemHeight;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Scroller scroller;
    private GestureDetector detector;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        paint.setTextAlign(Paint.Align.CENTER);
        // setTextSize also sets itemHeight, so it must run before any position is computed; the
        // default is 16sp.
        setTextSize(16);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any fling or settle and clears flinging, so ACTION_UP can
                // settle from where the finger lifts.
                scroller.forceFinished(true);
                flinging = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                setScrollState(1);
                // distanceY is the previous y minus the current y, so dragging up increases
                // scrollPos and shows later items.
                scrollPos = clamp(scrollPos + distanceY);
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                flinging = true;
                setScrollState(2);
                // A cyclic fling is bounded only by half the int range; a non-cyclic one by 0 and
                // the last item's position.
                int min = cyclic ? Integer.MIN_VALUE / 2 : 0;
                int max = cyclic ? Integer.MAX_VALUE / 2 : (int) maxPos();
                // The velocity is negated to match scrollPos growing as the content moves up.
                scroller.fling(0, (int) scrollPos, 0, (int) -velocityY, 0, 0, min, max);
                invalidate();
                return true;
            }
        });
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        scroller.forceFinished(true);
        currentItem = 0;
        scrollPos = 0;
        invalidate();
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public void setCurrentItem(int index) {
        scroller.forceFinished(true);
        currentItem = index;
        // Uses the current itemHeight and does not call the selection listener.
        scrollPos = index * itemHeight;
        invalidate();
    }

    /**
     * Size in sp.
     */
    public void setTextSize(float size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics()));
        // Each item is 2.2 times the text size tall; for example, 16sp at a scaled density of 2
        // gives 32px text and 70.4px items.
        itemHeight = paint.getTextSize() * 2.2f;
        // Derives scrollPos again so that the current item stays centred after the height changes.
        scrollPos = currentItem * itemHeight;
        requestLayout();
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float maxPos() {
        // With fewer than two items, the range collapses to 0.
        return Math.max(0, count() - 1) * itemHeight;
    }

    private float clamp(float pos) {
        return cyclic ? pos : Math.max(0, Math.min(maxPos(), pos));
    }

    private void setScrollState(int state) {
        if (scrollState != state) {
            scrollState = state;
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChanged(state);
            }
        }
    }

    private void settle() {
        // Rounds to the nearest item; for example, an itemHeight of 70 and a scrollPos of 100 give
        // round(1.43) = 1 and a target of 70.
        float target = clamp(Math.round(scrollPos / itemHeight) * itemHeight);
        // When the target is less than a pixel away, the scroll finishes at once instead of
        // starting a 200 ms animation.
        if (Math.abs(target - scrollPos) < 1) {
            finishScroll();
        } else {
            // State 2 makes computeScroll call settle again when this animation ends, and that
            // second call finishes because the target is then within a pixel.
            flinging = false;
            setScrollState(2);
            scroller.startScroll(0, (int) scrollPos, 0, Math.round(target - (int) scrollPos), 200);
            invalidate();
        }
    }

    private void finishScroll() {
        int n = count();
        int index = Math.round(scrollPos / itemHeight);
        // Wraps negative indices too; for example, n = 10 and index −3 give ((−3 % 10) + 10) % 10
        // = 7.
        currentItem = n == 0 ? 0 : ((index % n) + n) % n;
        // Snaps scrollPos back into a single lap so that a cyclic wheel never keeps a large
        // offset.
        scrollPos = currentItem * itemHeight;
        invalidate();
        if (n > 0 && onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(currentItem);
        }
        setScrollState(0);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollPos = clamp(scroller.getCurrY());
            invalidate();
        } else if (scrollState == 2) {
            settle();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no items, touches are not consumed, so they pass to the parent.
        if (count() == 0) {
            return false;
        }
        detector.onTouchEvent(event);
        int action = event.getActionMasked();
        // After a fling, settling happens later from computeScroll, so ACTION_UP settles only when
        // no fling started.
        if (!flinging && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            settle();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five text sizes of width and five items of height, within the limits of the
        // parent's measure specs.
        setMeasuredDimension(resolveSize((int) (paint.getTextSize() * 5), widthMeasureSpec),
                resolveSize((int) (itemHeight * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        paint.setColor(0xFFDDDDDD);
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paint);
        int n = count();
        if (n == 0) {
            return;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        int middle = Math.round(scrollPos / itemHeight);
        // Draws one extra item above and one below the five visible ones so that partly scrolled
        // items at the edges still appear.
        for (int i = middle - VISIBLE_ITEMS / 2 - 1; i <= middle + VISIBLE_ITEMS / 2 + 1; i++) {
            if (!cyclic && (i < 0 || i >= n)) {
                continue;
            }
            // Item i is drawn i·itemHeight − scrollPos from the centre line.
            float y = centerY + i * itemHeight - scrollPos;
            paint.setColor(i == middle ? 0xFF333333 : 0xFF999999);
            String text = String.valueOf(adapter.getItem(((i % n) + n) % n));
            // Subtracting half of ascent + descent centres the glyphs vertically on y.
            canvas.drawText(text, getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }
}
