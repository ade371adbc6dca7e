/*
 * Base for the app's dialogs: applies the shared dialog style, keeps the context for subclasses
 * and sets the content layout at construction.
 */
package com.ellevio.www.android.frame.dialog;

import android.app.Dialog;
import android.content.Context;

import com.ellevio.www.android.R;

public class BaseDialog extends Dialog {
    protected Context context;

    public BaseDialog(Context context, int layoutResID) {
        super(context, R.style.dialog);
        this.context = context;
        // Done in the constructor so subclasses can call findViewById on the layout's views
        // straight afterwards.
        setContentView(layoutResID);
    }

}
