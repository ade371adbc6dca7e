/*
 * Uploads one file to Qiniu storage through a lazily created singleton whose UploadManager sends
 * to the host of the api_base_url string over plain HTTP. A caller runs init to create the
 * QiniuPresenter with this object as its view, then setCallback and setFileKey, then
 * onTokenChanged to store a token and pick the app or lottery bucket on the presenter.
 * onTokenReceived starts the upload, and the outcome goes to the callback; token, fileKey and
 * callback stay on the shared instance between uploads.
 */
package com.ellevio.www.android.frame.utils.image2;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.application.LXApplication;
import com.ellevio.www.android.qiniu.QiniuPresenter;
import com.ellevio.www.android.qiniu.QiniuView;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.json.JSONObject;

/**
 * 请求七牛云的Token，并执行上传
 */
public class QiniuUploader implements QiniuView{
    private static QiniuUploader instance;
    private String token;
    private String fileKey;
    private UploadCallback callback;
    private QiniuPresenter taskController ;

    private UploadManager uploadManager;


    /**
     * 上传到七牛服务器的结果回调
     */
    public interface UploadCallback {
        void onSuccess(String fileKey);
        void onFailure();
    }

    /**
     * Files above the 1 MB threshold go up in 512 KB chunks; with a null recorder, no record of
     * already sent chunks is kept.
     */
    private QiniuUploader() {
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)        // 分片上传时，每片的大小
                .putThreshhold(1024 * 1024)   // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时
                .responseTimeout(60)          // 服务器响应超时
                .recorder(null)           // recorder分片上传时，已上传片记录器
                // 上传主机与接口服务器同一地址（api_base_url），不用https
                .zone(new FixedZone(new String[]{Uri.parse(LXApplication.getAppContext().getString(R.string.api_base_url)).getAuthority()}))
                .useHttps(false)
                .build();
        uploadManager = new UploadManager(config);

    }

    public static QiniuUploader getInstance() {
        if (null == instance) instance = new QiniuUploader();
        return instance;
    }

    /**
     * 执行上传文件到七牛云
     */
    private void upload(String imagePath) {
        // Sends the file at imagePath under the stored token and fileKey; on completion it reports
        // the stored fileKey, not the key in the response, so callback must be set first or the
        // handler throws NullPointerException.
        uploadManager.put(token, fileKey, imagePath, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    callback.onSuccess(fileKey);
                    Log.i("", "Upload Success");
                } else {
                    callback.onFailure();
                    Log.i("", "Upload Fail");
                }
            }
        }, null);
    }


    /**
     * 初始化方法，必须首先调用此方法
     * @param ctx 上下文
     * @return QiniuUploader
     */
    public QiniuUploader init(Context ctx) {
        taskController = new QiniuPresenter(ctx, this);
        return this;
    }

    public QiniuUploader setCallback(UploadCallback callback) {
        this.callback = callback;
        return this;
    }

    public QiniuUploader setFileKey(String fileKey) {
        this.fileKey = fileKey;
        return this;
    }

    /**
     * Also needs callback to be set beforehand.
     */
    @Override
    public void onTokenError(int errorCode, String msg) {
        callback.onFailure();
    }

    /**
     * 保存传入的值，并按空间类型向服务器请求token
     * @param token
     * @param bucket 目标空间，1或2
     */
    public void onTokenChanged(String token, int bucket) {
        // Needs init to have run, since taskController is null before it; a bucket other than 1 or
        // 2 stores the token but calls neither presenter method.
        this.token = token;
        if(bucket == 1){
            taskController.useAppBucket();
        }else if(bucket == 2){
            taskController.useLotteryBucket();
        }
    }

    /**
     * 获取服务器返回的token回调，收到token后会立即执行上传
     * @param token 服务器返回的token值
     *
     */
    @Override
    public void onTokenReceived(String token) {
        upload(token);
    }
}
