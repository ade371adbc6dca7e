/*
 * Base for full-screen bottom sheets: init inflates the subclass layout, wraps it in a dimmed mask
 * with the content pinned to the bottom, and then calls onContentViewCreated so the subclass can
 * find its views. show replays a fade on the mask and a slide-up on the content.
 * dismissWithAnimation plays the reverse and only closes the window once the animations have had
 * time to finish. Tapping the mask or pressing back closes the sheet, and touches on the content
 * are consumed so they do not. Subclasses choose whether init runs from the constructor or is
 * called by them later.
 */
package com.ellevio.www.android.frame.picker;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * <p>描述：自定义PopupWindow基类</p>
 */
public abstract class BasePopupWindow extends PopupWindow {
    /**
     * @uml.property  name="activity"
     */
    protected Activity activity;

    /**
     * @uml.property  name="maskView"
     */
    private View maskView;
    /**
     * @uml.property  name="contentLayout"
     */
    private LinearLayout contentLayout;
    /**
     * @uml.property  name="rootLayout"
     */
    private FrameLayout rootLayout;
    /**
     * @uml.property  name="layoutId"
     */
    private int layoutId;

    /**
     * <p>描述：自定义PopupWindow基类</p>
     */
    public BasePopupWindow(Activity activity, int layoutId) {
        this(activity, layoutId, true);
    }

    /**
     * If autoInit is true, init and onContentViewCreated run before the subclass constructor body
     * and before its field initializers, so any subclass field that has an initializer would
     * overwrite what onContentViewCreated set.
     */
    public BasePopupWindow(Activity activity, int layoutId, boolean autoInit) {
        this.activity = activity;
        this.layoutId = layoutId;

        if (autoInit) {
            init();
        }
    }

    private View createContentView(final Activity activity, int layoutId) {
        View contentView = LayoutInflater.from(activity).inflate(layoutId, null);
        // Consuming every touch on the content keeps those events from reaching rootLayout's click
        // listener, so only taps on the mask close the sheet.
        contentView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 触摸内容不关闭弹窗
                return true;
            }
        });
        rootLayout = new FrameLayout(activity);
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        maskView = new View(activity);
        maskView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Black at alpha 136 of 255, about 53 percent, dims the screen behind the sheet.
        maskView.setBackgroundColor(Color.argb(136, 0, 0, 0));
        maskView.setId(View.NO_ID);

        contentLayout = new LinearLayout(activity);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Full width with wrapped height and bottom gravity keeps the content as a strip along the
        // lower edge while the mask fills the rest.
        contentParams.gravity = Gravity.BOTTOM;
        contentLayout.setLayoutParams(contentParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setFocusable(true);

        rootLayout.setPadding(0, 0, 0, 0);
        rootLayout.addView(maskView);
        rootLayout.addView(contentLayout);
        contentLayout.addView(contentView);

        // 动画
        maskView.startAnimation(createFadeInAnimation());
        // These entry animations cover the first display after init; show starts them again for
        // every later display.
        contentLayout.startAnimation(createSlideInAnimation());

        // 点击遮罩层和取消消失
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fires for taps on the mask, which has no listener of its own, since the
                // content's touch listener consumes taps on the content.
                dismissWithAnimation();
            }
        });

        return rootLayout;
    }

    private Animation createFadeInAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300);
        return animation;
    }

    private Animation createFadeOutAnimation() {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(300);
        animation.setFillAfter(true);
        return animation;
    }

    protected void init() {
        // With a layout id of 0 nothing is built, so maskView, contentLayout and rootLayout stay
        // null and a later show or dismissWithAnimation throws NullPointerException.
        if (layoutId != 0) {
            View contentView = createContentView(activity, layoutId);
            setContentView(contentView);

            /** 设置弹出窗口特征 */
            // 设置视图
            this.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
            // Matching the parent in both directions lets the mask cover the whole screen, with
            // the content placed at the bottom inside it.
            this.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
            // 设置弹出窗体可点击
            this.setFocusable(true);
            // The window must be focusable so the content view can receive the back key handled
            // below.
            this.setOutsideTouchable(true);

            contentView.setFocusable(true);
            contentView.setFocusableInTouchMode(true);
            contentView.setOnKeyListener(new View.OnKeyListener() { /** 为这个视图分配键事件 */

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key-down of back starts the dismiss, so one press does not start it
                    // twice for down and up; returning false still lets the event continue to
                    // other handlers.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                        dismissWithAnimation();
                    }
                    return false;
                }
            });

            // Runs after setContentView, so subclasses can look up their child views and bind
            // listeners here.
            onContentViewCreated(contentView);
        }
    }

    protected abstract void onContentViewCreated(View contentView);

    public void show() {
        maskView.startAnimation(createFadeInAnimation());
        contentLayout.startAnimation(createSlideInAnimation());
        // Gravity bottom-left with zero offsets, together with the match-parent size, makes the
        // window fill the screen from its lower-left corner.
        showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.LEFT, 0, 0);
    }

    public void dismissWithAnimation() {
        // Both exit animations keep their end state through fill-after, so the content stays off
        // screen and the mask stays clear until the window actually closes.
        contentLayout.startAnimation(createSlideOutAnimation());
        maskView.startAnimation(createFadeOutAnimation());
        // The 300 ms delay matches the longer fade-out, the slide-out taking 200 ms; the Handler
        // binds to the calling thread's looper, so call this from the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 300);
    }

    public Animation createSlideInAnimation() {
        int duration = 200;
        // The y offset moves from 1 to 0 of the content's own height, so the strip rises from just
        // below its resting place into view over 200 ms.
        TranslateAnimation an = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        an.setDuration(duration);
        return an;
    }

    public Animation createSlideOutAnimation() {
        int duration = 200;
        TranslateAnimation an = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 1);
        an.setDuration(duration);
        // Fill-after holds the strip at one full height down, out of view, until the delayed
        // dismiss closes the window.
        an.setFillAfter(true);
        return an;
    }

}
