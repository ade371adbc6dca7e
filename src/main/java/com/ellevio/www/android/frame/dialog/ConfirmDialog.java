/*
 * Two-button message dialog. The constructor and fluent setters store the message, button texts,
 * confirm color and confirm listener, and initViews then copies them onto the views, so setters
 * must run before it. Each button calls its listener if one is set and otherwise just dismisses.
 */
package com.ellevio.www.android.frame.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ellevio.www.android.R;

/**
 * 操作dialog
 */

public class ConfirmDialog extends BaseDialog {
    private TextView cancelView;
    private TextView confirmView;
    private TextView contentView;
    /**
     * -1 means no override: the confirm text keeps the layout's color.
     */
    private int confirmColor = -1;
    private ConfirmDialog.OnDialogClickListener cancelListener;
    private ConfirmDialog.OnDialogClickListener confirmListener;
    private String cancelText = "取消";
    private String confirmText = "确定";
    /**
     * Kept as the message when the constructor gets a null or empty one.
     */
    private String message = "提示";

    public ConfirmDialog(Context context, String message) {
        super(context, R.layout.dialog_normal);
        if (!TextUtils.isEmpty(message)) {
            this.message = message;
        }
    }

    /**
     * Takes a color resource id, not a color value, since initViews resolves it through
     * getResources().getColor.
     */
    public ConfirmDialog setConfirmColor(int color) {
        this.confirmColor = color;
        return this;
    }

    public ConfirmDialog setConfirmListener(ConfirmDialog.OnDialogClickListener listener) {
        this.confirmListener = listener;
        return this;
    }

    /**
     * Null or empty text is ignored, so the default "确定" stays.
     */
    public ConfirmDialog setConfirmText(String text) {
        if (!TextUtils.isEmpty(text)) {
            confirmText = text;
        }
        return this;
    }

    public void initViews() {
        contentView = findViewById(R.id.tv_content);
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
        cancelView.setText(cancelText);
        confirmView.setText(confirmText);
        contentView.setText(message);

        // Skipped at -1, leaving the layout color.
        if (confirmColor != -1) {
            confirmView.setTextColor(context.getResources().getColor(confirmColor));
        }

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set listener receives the dialog and must dismiss it itself; without one, the
                // click only dismisses.
                if (confirmListener != null) {
                    confirmListener.onClick(ConfirmDialog.this);
                } else {
                    dismiss();
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no cancel listener the click only dismisses, as for confirm.
                if (cancelListener != null) {
                    cancelListener.onClick(ConfirmDialog.this);
                } else {
                    dismiss();
                }
            }
        });
    }

    public interface OnDialogClickListener {
        void onClick(ConfirmDialog confirmDialog);
    }

}
