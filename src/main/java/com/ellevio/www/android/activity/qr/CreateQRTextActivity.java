/*
 * Lets the user type text for a QR code and opens CreateQRActivity with it as the text extra. The
 * confirm control lives in the title bar's right layout: initData sets it up and bindListeners
 * gives it a click listener, so initData must run first.
 */
package com.ellevio.www.android.activity.qr;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.utils.ToastUtils;

/**
 * 生产二维码
 */

public class CreateQRTextActivity extends BaseActivity {

    private LinearLayout rightLayout;
    private EditText inputEditText;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setTitleText("请输入内容");
        rightLayout = getRightLayout();
        // Assumes the right layout's first child is a TextView; it becomes the visible confirm
        // label in the main blue colour.
        TextView button = (TextView) rightLayout.getChildAt(0);
        button.setText("确定");
        button.setVisibility(View.VISIBLE);
        button.setTextColor(getResources().getColor(R.color.main_blue));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        inputEditText = findViewById(R.id.et_text);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because the input is trimmed, whitespace-only input gets the prompt toast. This
                // screen stays open beneath CreateQRActivity.
                String text = inputEditText.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.show("请输入内容");
                } else {
                    Intent intent = new Intent(CreateQRTextActivity.this, CreateQRActivity.class);
                    intent.putExtra("text", text);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_create_qr_text;
    }

}
