/*
 * Shows one text item in full. The base activity inflates the body from getBodyLayoutId. initViews
 * then reads the TextBean passed as the serializable extra textContent and puts its title in the
 * title bar and in tv_title, and its content in tv_content.
 */
package com.ellevio.www.android.activity.main.detail;

import android.os.Bundle;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.bean.home.TextBean;

/**
 * Shows the TextBean of extra "textContent": its title and its whole content.
 */
public class TextDetailActivity extends BaseActivity {

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_text_detail;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        TextBean text = (TextBean) getIntent().getSerializableExtra("textContent");
        setTitleText(text.title);
        ((TextView) findViewById(R.id.tv_title)).setText(text.title);
        ((TextView) findViewById(R.id.tv_content)).setText(text.content);
    }
}
