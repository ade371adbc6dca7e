/*
 * Carries a failed request's cause and a numeric code, plus a user-facing message set after
 * construction, either as text or as a string resource.
 */
package com.ellevio.www.android.frame.network.parse;

import com.ellevio.www.android.frame.application.LXApplication;

/**
 * An error with a code and the message shown to the user.
 */
public class ApiException extends Exception {
    private final int code;
    private String displayMessage;

    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

    /**
     * The resource is resolved at once against the application context, so the stored text is
     * fixed when this is called.
     */
    public void setDisplayMessage(int resId) {
        this.displayMessage = LXApplication.getAppContext().getString(resId);
    }
}
