/*
 * Bottom-sheet popup: show inflates the subclass layout into a full-screen frame with a dimmed
 * backdrop. The content slides up from the bottom while the backdrop fades in. Tapping outside the
 * content or pressing back runs dismissWithAnimation, which plays the reverse animations and
 * dismisses 300 ms later. Subclasses bind their views in initPopupView, which is called with the
 * frame after it becomes the content view and just before it is shown. container and background
 * are created in show, so dismissWithAnimation needs show to have run with a non-zero layout id.
 */
package com.ellevio.www.android.frame.base;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow extends PopupWindow
{

    public LinearLayout container;
    public View background;
    private FrameLayout rootLayout;
    protected  Activity activity;
    private  int layoutId;
    protected abstract void initPopupView(View rootView);

    public Animation createSlideInAnimation() {
        // Y moves from one own height below its place (1.0) to its resting place (0.0) over 200
        // ms.
        TranslateAnimation slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        slideInAnimation.setDuration(200);
        return slideInAnimation;
    }

    public Animation createSlideOutAnimation() {
        TranslateAnimation slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 1.0F);
        slideOutAnimation.setDuration(200);
        // fillAfter keeps the container off-screen until the delayed dismiss, so it does not jump
        // back first.
        slideOutAnimation.setFillAfter(true);
        return slideOutAnimation;
    }

    /**
     * With isAutoShow true, show and initPopupView run inside this constructor, before a subclass
     * constructor body has run.
     */
    public BasePopupWindow(Activity activity, int layoutId, boolean isAutoShow) {
        super();
        this.activity = activity;
        this.layoutId = layoutId;
        if (isAutoShow)
            show();
    }

    private View createRootView(final Activity activity, int layout_res_id) {

        final View innerView = LayoutInflater.from(activity).inflate(layout_res_id, null);
        // Consuming every touch on the content keeps taps from reaching rootLayout's click
        // listener, which would dismiss the popup.
        innerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        rootLayout = new FrameLayout(activity);
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        background = new View(activity);
        background.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Alpha 136 of 255 gives a half-transparent black backdrop.
        background.setBackgroundColor(Color.argb(136, 0, 0, 0));
        background.setId(View.NO_ID);

        container = new LinearLayout(activity);
        FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Bottom gravity pins the wrap-height content to the screen bottom, over the full-size
        // backdrop.
        flParams.gravity = Gravity.BOTTOM;
        container.setLayoutParams(flParams);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setFocusable(true);

        rootLayout.setPadding(0, 0, 0, 0);

        rootLayout.addView(background);
        rootLayout.addView(container);

        container.addView(innerView);

        background.startAnimation(createFadeInAnimation());
        container.startAnimation(createSlideInAnimation());

        // A tap on the backdrop falls through to rootLayout and dismisses; taps on the content are
        // consumed by the listener above.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissWithAnimation();
            }
        });

        return rootLayout;

    }

    private Animation createFadeInAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(300);
        return alphaAnimation;
    }

    private Animation createFadeOutAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setFillAfter(true);
        return alphaAnimation;
    }

    public void show() {
        // A layout id of 0 makes show do nothing.
        if (layoutId != 0) {
            View rootView = createRootView(this.activity, layoutId);
            this.setContentView(rootView);
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            // A focusable popup lets the root view receive key events, which the back-key listener
            // below needs.
            this.setFocusable(true);
            this.setOutsideTouchable(true);
            rootView.setFocusable(true);
            rootView.setFocusableInTouchMode(true);
            rootView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only the key-down of back triggers; returning false leaves the event
                    // unconsumed.
                    if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
                        dismissWithAnimation();
                    }
                    return false;
                }
            });

            initPopupView(rootView);
            showAtLocation(rootView, Gravity.LEFT | Gravity.BOTTOM, 0, 0);
        }
    }

    public void dismissWithAnimation() {
        container.startAnimation(createSlideOutAnimation());
        background.startAnimation(createFadeOutAnimation());
        // new Handler() binds to the calling thread's Looper. The 300 ms delay matches the longer
        // fade-out, so both animations finish before dismiss.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 300);
    }

}
