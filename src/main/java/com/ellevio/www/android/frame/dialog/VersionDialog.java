/*
 * Offers an app update from a VersionBean. show(VersionBean) stores the description, check mode,
 * download url and file name. In mode 1 it compares the server version with the installed one,
 * part by part. Only a newer server version builds the views and shows the dialog; every other
 * case goes to listener.onDismiss. Update installs an APK already saved under that file name or
 * else starts its download. Cancel, hidden in a forced update, reports the force flag through
 * onResult.
 */
package com.ellevio.www.android.frame.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.bean.common.VersionBean;
import com.ellevio.www.android.frame.config.AppConfig;
import com.ellevio.www.android.frame.utils.ScreenUtils;
import com.ellevio.www.android.frame.utils.ToastUtils;
import com.ellevio.www.android.frame.utils.download.DownloadHelper;

import java.io.File;

/**
 * | Description:更新dialog
 */

public class VersionDialog extends BaseDialog {

    private VersionDialog.Listener listener;
    private TextView descriptionView;
    private TextView updateView;
    private TextView cancelView;
    /**
     * Once set by setForceUpdate it is not cleared here, and initViews hides cancel and its
     * divider while it is true.
     */
    private boolean forceUpdate;
    private View dividerView;
    private String description;
    private String fileName;
    private String downloadUrl;
    private int versionCheckMode;

    public VersionDialog(Context context) {
        super(context, R.layout.dialog_update);
        // Back presses and outside taps do not close the dialog, so it ends only through its
        // buttons.
        setCancelable(false);
    }

    private void downloadApk() {
        final File file = new File(AppConfig.apkDir + fileName);
        DownloadHelper downloader = new DownloadHelper(getContext());
        // An APK already saved for this version is installed at once instead of being downloaded
        // again.
        if(file.exists()) {
            downloader.installApk(file);
        } else {
            downloader.startDownload(AppConfig.apkDownloadDir, fileName, downloadUrl);
        }
    }

    //设置校验方式，0不检测更新，1自动检查更新，更新数据
    public VersionDialog setVersionCheckMode(int mode) {
        this.versionCheckMode = mode;
        return this;
    }

    public VersionDialog setListener(VersionDialog.Listener listener) {
        this.listener = listener;
        return this;
    }

    public VersionDialog setDescription(String description) {
        this.description = description;
        return this;
    }

    public void initViews() {
        descriptionView = findViewById(R.id.tv_descriptions);
        cancelView = findViewById(R.id.tv_cancel);
        updateView = findViewById(R.id.tv_update);
        dividerView = findViewById(R.id.line);

        // A null description shows as an empty text.
        descriptionView.setText(TextUtils.isEmpty(description) ? "" : description);

        if (forceUpdate) {
            cancelView.setVisibility(View.GONE);
            dividerView.setVisibility(View.GONE);
        } else {
            cancelView.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
        }

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onResult(forceUpdate);
                }
                dismiss();
            }
        });

        updateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadApk();
                dismiss();
            }
        });
    }

    public void show(VersionBean versionBean) {
        // is_force 1 turns on forced mode before the views are built.
        if (versionBean.is_force == 1) {
            setForceUpdate();
        }
        setDescription(versionBean.desc)
                .setVersionCheckMode(versionBean.type)// 检测版本更新
                .setDownloadUrl(versionBean.url)
                .setFileName(versionBean.version + "_ExampleApp.apk");
        if (versionCheckMode == 1) {
            try {
                // 逐段比较版本号，缺少的段按 0 算：1.0.1 比 1.0.0.1 新
                String[] newParts = versionBean.version.split("\\.");
                String[] oldParts = ScreenUtils.getVersionName(context).split("\\.");
                int diff = 0;
                // The loop stops at the first part that differs. Server 1.2 against installed 1.10
                // gives 2 - 10 = -8, so no update is offered.
                for (int i = 0; diff == 0 && i < Math.max(newParts.length, oldParts.length); i++) {
                    // A part that is not a number throws NumberFormatException, caught below, and
                    // the flow falls through to onDismiss.
                    diff = (i < newParts.length ? Integer.valueOf(newParts[i]) : 0) - (i < oldParts.length ? Integer.valueOf(oldParts[i]) : 0);
                }
                if (diff > 0) {
                    initViews();
                    show();
                    // Returning here keeps onDismiss from firing while the dialog is on screen.
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // onDismiss tells the caller that no dialog was shown. Without a listener only a debug
        // toast appears.
        if(listener != null) {
            listener.onDismiss();
        } else {
            ToastUtils.showDebug("先设置回调监听再设置数据");
        }

    }

    public VersionDialog setForceUpdate() {
        this.forceUpdate = true;
        return this;
    }

    public VersionDialog setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public VersionDialog setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public interface Listener {
        void onDismiss();

        void onResult(boolean forceUpdate);
    }
}
