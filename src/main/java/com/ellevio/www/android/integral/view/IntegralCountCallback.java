package com.ellevio.www.android.integral.view;

/**
 * Hands a single integral count, as a plain int, to whoever displays it.
 */
public interface IntegralCountCallback {
    public void updateCount(int count);
}
