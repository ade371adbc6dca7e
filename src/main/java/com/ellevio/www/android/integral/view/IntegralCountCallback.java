package com.ellevio.www.android.integral.view;

/**
 * Told after a score change went through, with the exchange type that was submitted.
 */
public interface IntegralCountCallback {
    public void updateCount(int exchangeType);
}
