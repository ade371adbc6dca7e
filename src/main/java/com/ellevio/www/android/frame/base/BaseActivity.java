/*
 * Base screen that stacks an optional title bar above a subclass body inside one shared layout,
 * then runs a fixed chain of setup hooks. onCreate applies the theme and inflates the header and
 * body into their containers. It also wires the back arrow to finish. onPostCreate then calls
 * initData, initViews, bindListeners and afterInit in that order, so subclasses override those
 * hooks rather than onCreate. The header view fields are filled only when the header is inflated,
 * so the title, background and right-area helpers depend on it. One progress dialog is kept and
 * reused, and Umeng analytics is told of each pause and resume.
 */
package com.ellevio.www.android.frame.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends AppCompatActivity {
    private LinearLayout headerLayout;
    private LinearLayout bodyLayout;

    private LayoutInflater inflater;

    private RelativeLayout          headerBg;
    private ProgressDialog          progressDialog;
    private ImageView               backImage;
    private TextView                titleView;
    private LinearLayout            rightLayout;

    // 初始化视图
    protected void initViews(Bundle savedInstanceState) {
    }

    /**
     * 初始化数据
     */
    @SuppressWarnings("unused")
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * 绑定监听器和适配器
     */
    protected void bindListeners(Bundle savedInstanceState) {
    }

    /**
     * 设置标题的文字
     */
    @SuppressWarnings("unused")
    protected void setTitleText(String titleText) {
        // Null or empty text is ignored, so the previous title stays; titleView is also null when
        // no header was inflated.
        if (titleView != null && !TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
    }

    /**
     * show进度对话框
     */
    @SuppressWarnings("unused")
    public void showProgressDialog(String text) {
        // The dialog is created once; each call sets its message.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        // showLoading passes "", which lands here and shows the default waiting message.
        if (TextUtils.isEmpty(text))
            progressDialog.setMessage("加载中请稍等...");
        else
            progressDialog.setMessage(text);
        progressDialog.show();
    }

    /**
     * 设置标题背景
     *
     * @param color 颜色资源id
     */
    @SuppressWarnings("unused")
    public void setHeaderBackgroundColor(int color) {
        // color is a color resource id, not a color value; headerBg is set only by
        // inflateHeaderAndBody, so this needs the header to have been inflated.
        headerBg.setBackgroundColor(getResources().getColor(color));
    }

    /**
     * 初始化流程的最后一步
     */
    protected void afterInit(Bundle savedInstanceState) {
    }

    /**
     * @return 当前被继承的Activity的style，如果需要的话请在上面覆写它
     */
    protected int getActivityThemeResId() {
        // -1 means keep the manifest theme; onCreate checks for it before calling setTheme.
        return -1;
    }

    /**
     * @return 子activity的layoutid
     */
    protected int getBodyLayoutId() {
        // -1 or 0 makes inflateHeaderAndBody hide the body container instead of inflating a body.
        return -1;
    }

    /**
     * @return 标题栏的layoutid
     */
    @SuppressWarnings("unused")
    protected int getHeaderLayoutId() {
        return R.layout.base_header_activity;
    }

    @SuppressWarnings("unused")
    public LinearLayout getRightLayout() {
        return rightLayout;
    }

    private void bindBackButton() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void inflateHeaderAndBody() {
        // The header is added only when the header id is not -1 and the body id is not 0. With the
        // defaults (base_header_activity and -1) the header still shows. Otherwise its container
        // is hidden and the header view fields stay null.
        if (getHeaderLayoutId() != -1 && getBodyLayoutId() != 0) {
            // Inflated with no parent, so layout_* attributes on the header root are dropped and
            // the LinearLayout's defaults apply.
            View headerView = inflater.inflate(getHeaderLayoutId(), null);
            headerBg = headerView.findViewById(R.id.rl_header_bg);
            backImage = headerView.findViewById(R.id.base_activity_img_back);
            titleView = headerView.findViewById(R.id.base_activity_tv_title);
            rightLayout = headerView.findViewById(R.id.base_activity_ll_right);
            bindBackButton();
            headerLayout.addView(headerView);
        } else {
            headerLayout.setVisibility(View.GONE);
        }

        if (getBodyLayoutId() != -1 && getBodyLayoutId() != 0) {
            // Passing bodyLayout as root with attach false keeps the body root's layout_*
            // attributes; the explicit addView then attaches it once.
            View bodyView = inflater.inflate(getBodyLayoutId(), bodyLayout, false);
            bodyLayout.addView(bodyView);
        } else {
            bodyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Activity 的入口
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setTheme has to run before setContentView so the views inflated there pick up the theme.
        if (getActivityThemeResId() != -1) {
            setTheme(getActivityThemeResId());// 控制style
        }
        setContentView(R.layout.base_activity);

        // These containers and the inflater must exist before inflateHeaderAndBody adds the header and
        // body into them.
        headerLayout = this.findViewById(R.id.ll_header);
        bodyLayout = this.findViewById(R.id.ll_body);
        inflater = LayoutInflater.from(this);

        inflateHeaderAndBody();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // onPostCreate runs after onCreate and onStart, so the hooks below see the inflated header
        // and body; note that initData runs before initViews.
        super.onPostCreate(savedInstanceState);
        initData(savedInstanceState);
        initViews(savedInstanceState);
        bindListeners(savedInstanceState);
        afterInit(savedInstanceState);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reported in pairs with the onResume call below for Umeng session statistics.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * 加载显示框
     */
    public void showLoading() {
        showProgressDialog("");
    }

    /**
     * 加载显示框关闭
     */
    public void dismissProgressDialog() {
        // Does nothing if the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
