/*
 * Generic response envelope carrying a payload, a message and a status code.
 */
package com.ellevio.www.android.frame.bean;

public class WrapperBean<T> extends BaseBean {
    public T data;
    public String msg;
    public int status;
    private boolean isSuccess;

    /**
     * Success depends only on status being exactly 200.
     */
    public boolean getIsSuccess() {
        return status == 200;
    }
}
