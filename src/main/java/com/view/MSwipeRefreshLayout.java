/*
 * Adds stopRefresh, which calls setRefreshing(false); the two constructors pass straight through
 * to SwipeRefreshLayout for use from code and from XML.
 */
package com.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * A SwipeRefreshLayout with a shorthand to hide the spinner.
 */
public class MSwipeRefreshLayout extends SwipeRefreshLayout {

    public MSwipeRefreshLayout(Context context) {
        super(context);
    }

    public MSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void stopRefresh() {
        setRefreshing(false);
    }
}
