/*
 * A static page that shows only the activity_integral_explain layout as its body.
 */
package com.ellevio.www.android.activity.integral;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseActivity;

public class IntegralExplainActivity extends BaseActivity {
    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_integral_explain;
    }
}
