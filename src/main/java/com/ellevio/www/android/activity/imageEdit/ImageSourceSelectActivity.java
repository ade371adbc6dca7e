/*
 * Screen whose content comes wholly from the activity_image_source_select layout. The code only
 * sets the title, and every other lifecycle hook just calls the BaseActivity version.
 */
package com.ellevio.www.android.activity.imageEdit;

import android.os.Bundle;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseActivity;

public class ImageSourceSelectActivity extends BaseActivity {

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setTitleText("图片创作中心");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        super.afterInit(savedInstanceState);
    }

    @Override
    protected int getBodyLayoutId() {
        // This layout is the only body content, and nothing here looks up its views or binds
        // clicks.
        return R.layout.activity_image_source_select;
    }
}
