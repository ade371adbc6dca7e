/*
 * Collects a title and a content text and hands them on as a TextBean. On confirm, the bean gets
 * type "w" and the current time, and FileSetSelectActivity is opened with request code 1000. The
 * screen closes only when a result with code 178271446 comes back.
 */
package com.ellevio.www.android.activity.add;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.fileset.FileSetSelectActivity;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.bean.home.TextBean;
import com.ellevio.www.android.frame.utils.DateUtils;
import com.ellevio.www.android.frame.utils.ToastUtils;

import java.util.Date;

public class TextAddActivity extends BaseActivity {
    private EditText titleEdit;
    private EditText contentEdit;
    private TextView confirmView;
    private TextBean textBean;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        setTitleText("文字输入");

        textBean = new TextBean();
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_text_add;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);

        titleEdit = findViewById(R.id.et_title);
        contentEdit = findViewById(R.id.et_content);
        confirmView = findViewById(R.id.tv_confirm);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitText();
            }

        });
    }

    /**
     * Both fields are trimmed first, so content made only of spaces, such as "   ", becomes "" and
     * is refused with a toast. The title may be empty.
     */
    private void submitText() {
        textBean.title = titleEdit.getText().toString().trim();
        textBean.content = contentEdit.getText().toString().trim();

        if (TextUtils.isEmpty(textBean.content)) {
            ToastUtils.show("请输入内容");
        } else {
            textBean.type = "w";
            textBean.time = DateUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
            Intent intent = new Intent(this, FileSetSelectActivity.class);
            intent.putExtra("collect_data", textBean);
            intent.putExtra("collect_data_type", "text");
            // The activity stays open after starting the selector. It closes only through
            // onActivityResult.
            startActivityForResult(intent, 1000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any request code with this result code closes the screen. Any other result leaves it
        // open, so the text can be edited and sent again.
        if (resultCode == 178271446) {
            finish();
        }
    }
}
