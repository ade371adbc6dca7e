/*
 * Action sheet for one home-feed item. The caller stores the item's type string and data with
 * setData or setDataWithPosition; show then toggles the rows that suit that type before the base
 * class slides the sheet in. Every tap goes through onClick, which handles editing, collecting,
 * copying and sharing itself, reports save and code actions to OnHomeActionListener with the
 * stored position, and then closes the sheet. The data object is cast to ImageBean, TextBean or
 * VideoBean according to the type string, so type and data must agree.
 */
package com.ellevio.www.android.frame.picker;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.cache.common.SimpleCacheKey;
import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.fileset.FileSetSelectActivity;
import com.ellevio.www.android.activity.main.detail.TextDetailActivity;
import com.ellevio.www.android.activity.share.QQShareActivity;
import com.ellevio.www.android.frame.bean.home.ImageBean;
import com.ellevio.www.android.frame.bean.home.TextBean;
import com.ellevio.www.android.frame.bean.home.VideoBean;
import com.ellevio.www.android.frame.config.AppConfig;
import com.ellevio.www.android.frame.share.ShareManager;
import com.ellevio.www.android.frame.utils.ToastUtils;
import com.ellevio.www.android.integral.presenter.IntegralPresenter;
import com.ellevio.www.android.integral.view.IntegralCountCallback;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

/**
 * <p>首页列表内容点击弹窗</p>
 */
public class HomePopup extends BasePopupWindow implements View.OnClickListener, IntegralCountCallback {
    /**
     * Row index handed back with save and code actions; setData leaves it unchanged, so it keeps
     * its last value or 0.
     */
    private int position;
    private String type;
    private Object data;
    private TextView editButton,collectButton,copyButton;
    private TextView saveButton,codeButton,cancelButton;
    private View editLine,collectLine,copyLine;
    private View saveLine,codeLine;
    private LinearLayout wechatFriendLayout,wechatCircleLayout;
    private LinearLayout qqLayout,sinaLayout,moreLayout;
    private OnHomeActionListener listener;
    private IntegralPresenter integralPresenter;

    public HomePopup(Activity activity) {
        super(activity, R.layout.pop_home);
    }

    //分享
    private void share(SHARE_MEDIA platform) {
        // A new presenter is created and submitted with these fixed parameters on every share,
        // before the type switch, so audio and unknown types still submit even though nothing is
        // shared for them.
        integralPresenter = new IntegralPresenter(activity,this);
        integralPresenter.setTypeParam(1);
        integralPresenter.submitExchange(2);
        // Switching on a null type throws NullPointerException, so setData or setDataWithPosition
        // must run before any share.
        switch (this.type) {
            case "picture":
                ImageBean image = (ImageBean) data;
                ShareManager.getInstance().with(activity).setContent("","",image.url,"").share(platform);
                break;
            case "text":
                TextBean text = (TextBean) data;
                // QQ text shares go through QQShareActivity with the content in the
                // qq_share_ext_str extra; every other platform sends the text through
                // ShareManager.
                if (platform.equals(SHARE_MEDIA.QQ)) {
                    Intent intent = new Intent(activity, QQShareActivity.class);
                    intent.putExtra("qq_share_ext_str", text.content);
                    activity.startActivity(intent);
                } else {
                    ShareManager.getInstance().with(activity).setContent("", text.content, "", "").share(platform);
                }
                break;
            case "video":
                VideoBean video = (VideoBean) data;
                // Videos are shared as a link built by appending the video id, with the title and
                // the launcher icon as its preview.
                ShareManager.getInstance().with(activity).setContentWithIcon(video.title,"", R.mipmap.ic_launcher,"http://video.app.example/index/vindex?id="+video.id).share(platform);
                break;
            case "audio":
                break;
            default:
                break;
        }
    }
    @Override
    public void updateCount(int option) {

    }

    @Override
    protected void onContentViewCreated(View contentView) {
        editButton = contentView.findViewById(R.id.tv_edit);
        collectButton = contentView.findViewById(R.id.tv_collect);
        copyButton = contentView.findViewById(R.id.tv_copy);
        saveButton = contentView.findViewById(R.id.tv_save);
        codeButton = contentView.findViewById(R.id.tv_code);
        cancelButton = contentView.findViewById(R.id.tv_cancel);
        editLine = contentView.findViewById(R.id.line_edit);
        collectLine = contentView.findViewById(R.id.line_collect);
        copyLine = contentView.findViewById(R.id.line_copy);
        saveLine = contentView.findViewById(R.id.line_save);
        codeLine = contentView.findViewById(R.id.line_code);
        moreLayout = contentView.findViewById(R.id.ll_more);
        wechatFriendLayout = contentView.findViewById(R.id.ll_wechat_friend);
        wechatCircleLayout = contentView.findViewById(R.id.ll_wechat_circle);
        qqLayout = contentView.findViewById(R.id.ll_qq);
        sinaLayout = contentView.findViewById(R.id.ll_sina);

        editButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        copyButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        wechatFriendLayout.setOnClickListener(this);
        wechatCircleLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        sinaLayout.setOnClickListener(this);
    }



    /**
     *
     * <p>描述：设置监听</p>
     */
    public void setListener(OnHomeActionListener listener) {
        this.listener = listener;
    }

    /**
     * @uml.property  name="type"
     */
    public void setData(String type, Object data) {
        // Leaves position unchanged, so save and code callbacks report whatever position an
        // earlier setDataWithPosition stored.
        this.type = type;
        this.data = data;
    }

    public void setDataWithPosition(String type, Object data, int position) {
        this.type = type;
        this.data = data;
        this.position = position;
    }

    @Override
    public void show() {
        // Only the three known types change row visibility; any other type shows the sheet as the
        // previous call left it, and a null type throws before anything is shown.
        switch (type) {
            case "text":
                showTextOptions();
                break;
            case "picture":
                showPictureOptions();
                break;
            case "video":
                showVideoOptions();
                break;
            default:
                break;
        }
        // Row visibility is set before the base show starts the entry animations and opens the
        // window.
        super.show();
    }

    public void showTextOptions() {
        moreLayout.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.GONE);
        saveLine.setVisibility(View.GONE);
        codeButton.setVisibility(View.GONE);
        codeLine.setVisibility(View.GONE);
        copyButton.setVisibility(View.VISIBLE);
        copyLine.setVisibility(View.VISIBLE);
    }

    public void showPictureOptions() {
        moreLayout.setVisibility(View.VISIBLE);
        copyButton.setVisibility(View.GONE);
        copyLine.setVisibility(View.GONE);
        saveButton.setVisibility(View.VISIBLE);
        saveLine.setVisibility(View.VISIBLE);
        codeButton.setVisibility(View.VISIBLE);
        codeLine.setVisibility(View.VISIBLE);
    }

    /**
     * Video hides only the more-options block; the copy, save and code rows keep whatever
     * visibility an earlier show set.
     */
    public void showVideoOptions() {
        moreLayout.setVisibility(View.GONE);
    }


    // Listeners
    @Override
    public void onClick(View v) {
        // Cancel has no case of its own; it falls through to default and is closed by the dismiss
        // after the switch.
        switch (v.getId()) {
            case R.id.tv_edit:
                openEditor();
                break;
            case R.id.tv_collect:
                collect();
                break;
            case R.id.tv_copy:
                ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The cast to TextBean holds because the copy row is visible only after
                // showTextOptions, which picture options hide again.
                cmb.setPrimaryClip(ClipData.newPlainText("text", ((TextBean)data).content));
                ToastUtils.show(activity, "");
                break;
            case R.id.tv_save:
                // Save and code are left to the listener, which gets option 3 or 4 and the stored
                // position; without a listener the tap only closes the sheet.
                if (listener != null) listener.onItemAction(3, position);
                break;
            case R.id.tv_code:
                if (listener != null) listener.onItemAction(4, position);
                break;
            case R.id.ll_wechat_friend:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.ll_wechat_circle:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.ll_qq:
                share(SHARE_MEDIA.QQ);
                break;
            case R.id.ll_sina:
                share(SHARE_MEDIA.SINA);
                break;
            default:
                break;
        }
        // Runs after every case, so each tap closes the sheet, including taps that start another
        // activity.
        dismissWithAnimation();
    }
    private void openEditor() {
        switch (this.type) {
            case "text":
                Intent it = new Intent(activity, TextDetailActivity.class);
                it.putExtra("textContent", (TextBean) data);
                // Request code 1001 is what the hosting activity's result callback receives when
                // the text editor returns.
                activity.startActivityForResult(it, 1001);
                break;
            case "picture":
                // Looks up the image's file in Fresco's main disk cache using its URL as the cache
                // key, so editing uses the cached copy rather than downloading again.
                com.facebook.binaryresource.FileBinaryResource resource = (com.facebook.binaryresource.FileBinaryResource) com.facebook.drawee.backends.pipeline.Fresco.getImagePipelineFactory().getMainFileCache().getResource(new SimpleCacheKey(((ImageBean) data).url));
                // The output name comes from the current time in milliseconds, for example
                // 1700000000000.png under AppConfig.lxImgDir, so each edit writes a new file.
                if (null != resource.getFile().getPath()) {

                    // 原图路径，生成路径，编辑功能代码(9)，图片对象
                    EditImageActivity.a(activity, resource.getFile().getPath(), AppConfig.lxImgDir + "/" + System.currentTimeMillis() + ".png",
                            9, (ImageBean) data);
                }
                break;
            case "video":
                break;
            case "audio":
                break;
            default:
                break;
        }
    }

    /**
     *  收藏
     */
    private void collect() {
        // For video and audio no extras are added, so FileSetSelectActivity starts without
        // collect_data or collect_data_type.
        Intent it = new Intent(activity, FileSetSelectActivity.class);
        switch (this.type) {
            case "text":
                it.putExtra("collect_data", (TextBean) data);
                it.putExtra("collect_data_type", "text");
                break;
            case "picture":
                it.putExtra("collect_data", (ImageBean) data);
                it.putExtra("collect_data_type", "picture");
                break;
            case "video":
                break;
            case "audio":
                break;
            default:
                break;
        }
        // The activity starts for every type, with or without extras, and the sheet is then closed
        // by onClick.
        activity.startActivity(it);
    }

    /**
     * <p>首页item操作监听</p>
     */
    public interface OnHomeActionListener {
        /**
         * <p>点击选项</p>
         * 3: 保存
         * 4: 二维码
         */
        public void onItemAction(int option,int position);
    }
}
