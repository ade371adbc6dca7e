package com.view.wheel.listener;

/**
 * Gets a WheelView's scroll state: 0 idle, 1 dragged, 2 flinging or settling.
 */
public interface OnScrollListener {
    void onScrollStateChanged(int state);
}
