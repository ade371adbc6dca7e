/*
 * Collects a prize name and count for adding or editing. setPrize loads an existing prize and its
 * list position. Confirm checks both fields, writes them into that prize or a new one, and returns
 * it with the position through the listener, where -1 means a new prize. Both buttons reset the
 * form and edit state and dismiss before calling back, so the next show starts empty. The listener
 * must be set before either button is pressed.
 */
package com.ellevio.www.android.frame.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.bean.award.AddAwardBean;
import com.ellevio.www.android.frame.utils.ToastUtils;

/**
 * | Description: 添加或编辑奖品（名称、数量）
 */
public class PrizeDialog extends BaseDialog {

    private EditText nameInput;
    private EditText numberInput;
    private AddAwardBean prize;
    /**
     * -1 marks add mode. setPrize sets a real index, and reset restores -1.
     */
    private int position = -1;
    private PrizeDialog.PrizeDialogListener listener;

    public PrizeDialog(Context context) {
        super(context, R.layout.dialog_prize);
        nameInput = findViewById(R.id.et_prize_name);
        numberInput = findViewById(R.id.et_prize_number);

        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
                listener.onCancel();
            }
        });

        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameInput.getText().toString().trim();
                String number = numberInput.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    // On an empty field a toast is shown and the dialog stays open with the input
                    // kept.
                    ToastUtils.show("请输入奖品名称");
                } else if (TextUtils.isEmpty(number)) {
                    ToastUtils.show("请输入奖品数量");
                } else {
                    // 编辑时沿用原对象（保留其id），新增时生成新对象
                    AddAwardBean result = prize == null ? new AddAwardBean() : prize;
                    result.prize_name = name;
                    // The count field's text is parsed as a decimal integer.
                    result.prize_number = Integer.valueOf(number);
                    // Read before reset, which sets position back to -1.
                    int index = position;
                    reset();
                    listener.onConfirm(result, index);
                }
            }
        });
    }

    public PrizeDialog setListener(PrizeDialog.PrizeDialogListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 编辑已有奖品：填入表单，确定时连同其位置返回
     */
    public void setPrize(AddAwardBean prize, int position) {
        this.prize = prize;
        this.position = position;
        nameInput.setText(prize.prize_name);
        // The count is shown as decimal text, for example 3 as "3".
        numberInput.setText(String.valueOf(prize.prize_number));
    }

    private void reset() {
        prize = null;
        position = -1;
        nameInput.setText("");
        numberInput.setText("");
        dismiss();
    }

    public interface PrizeDialogListener {
        void onConfirm(AddAwardBean prize, int position);

        void onCancel();
    }
}
