/*
 * Dialog for entering a count, built on BaseDialog's layout. After construction and setListener,
 * initViews must run to bind the views and click handlers, since nothing in this class calls it.
 * Cancel closes the dialog; confirm validates the text and passes a nonzero number to the listener
 * without closing, so the listener decides when to dismiss.
 */
package com.ellevio.www.android.frame.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.utils.ToastUtils;

/**
 * | Description: 选择数量
 */
public class ActionDialog extends BaseDialog {

    private TextView confirmView;
    private TextView cancelView;
    private EditText numberInput;
    private ActionDialog.OnOptionSelectedListener listener;

    public ActionDialog(Context context) {
        super(context, R.layout.dialog_add_act_code);
    }

    /**
     * Returns this so it can be chained right after the constructor.
     */
    public ActionDialog setListener(ActionDialog.OnOptionSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public void initViews() {
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
        numberInput = findViewById(R.id.et_number);

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so that input made only of spaces counts as empty.
                String numberString = numberInput.getText().toString().trim();
                if(TextUtils.isEmpty(numberString)) {
                    ToastUtils.show("请输入数量");
                } else {
                    // Text that is not an int, such as "abc" or "99999999999", makes
                    // Integer.valueOf throw a NumberFormatException.
                    int number = Integer.valueOf(numberString);
                    // Zero gets the same prompt as empty input; a negative value would pass if the
                    // input field allows a minus sign.
                    if(number ==0) {
                        ToastUtils.show("请输入数量");
                    } else {
                        // listener is called without a null check, so setListener must come before
                        // the user can confirm.
                        listener.onCountConfirmed(number);
                    }
                }
            }
        });

    }

    public interface OnOptionSelectedListener {
        void onCountConfirmed(int count);
    }
}
