/*
 * Fetches files in two independent ways. startDownload hands a URL to the system DownloadManager,
 * saves it under AppConfig.apkDir and registers a completion receiver. That receiver looks up the
 * download's status and, on success, opens the package installer on the saved file. downloadImage
 * fetches a URL through ApiClient, streams the body to disk with saveResponseBody, adds the file
 * to the media store and sends the outcome to messageHandler, which closes the progress dialog and
 * shows a toast. downloadManager, downloadId and downloadPath are written by startDownload and
 * read by the receiver, so the receiver only works after a startDownload call; progressDialog is
 * shared between downloadImage and messageHandler.
 */
package com.ellevio.www.android.frame.utils.download;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.ellevio.www.android.frame.application.LXApplication;
import com.ellevio.www.android.frame.config.AppConfig;
import com.ellevio.www.android.frame.network.ApiClient;
import com.ellevio.www.android.frame.utils.LogUtils;
import com.ellevio.www.android.frame.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownloadHelper {

    private Context context;
    private DownloadManager downloadManager;
    /**
     * Id returned by enqueue; it is used both to filter the status query and to recognise this
     * download's own completion broadcast.
     */
    private long downloadId;
    /**
     * Full target path of the DownloadManager download: AppConfig.apkDir followed directly by the
     * file name. queryDownloadStatus reads it again when installing.
     */
    private String downloadPath;
    /**
     * Created by downloadImage and dismissed by messageHandler when a result message arrives.
     */
    private ProgressDialog progressDialog;

    public DownloadHelper(Context context) {
        this.context = context;
    }

    /**
     * 查询下载状态
     */
    private void queryDownloadStatus() {
        // Looks up only the row for downloadId; if the system has no such row, the cursor is empty
        // and the method just closes it.
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = downloadManager.query(query);
        if (c.moveToFirst()) {
            int status = c.getInt(c
                    .getColumnIndex(DownloadManager.COLUMN_STATUS));
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                    LogUtils.logFormat(">>>下载暂停");
                case DownloadManager.STATUS_PENDING:
                    LogUtils.logFormat(">>>下载延迟");
                case DownloadManager.STATUS_RUNNING:
                    LogUtils.logFormat(">>>正在下载");
                    break;
                // Only the successful state launches installation, and it uses the path stored by
                // startDownload rather than any path reported by the system.
                case DownloadManager.STATUS_SUCCESSFUL:
                    LogUtils.logFormat(">>>下载完成");
                    installApk(new File(downloadPath));
                    break;
                case DownloadManager.STATUS_FAILED:
                    LogUtils.logFormat(">>>下载失败");
                    break;
            }
        }
        c.close();
    }

    /**
     * ACTION_DOWNLOAD_COMPLETE is sent for every finished system download, not just this one. The
     * status query runs on each broadcast but always queries downloadId. The receiver unregisters
     * only for the broadcast whose id matches, so unrelated completions leave it registered.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            queryDownloadStatus();
            // 本次下载结束后不再接收
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == downloadId) {
                DownloadHelper.this.context.unregisterReceiver(this);
            }
        }
    };

    /**
     * 下载方法
     *
     * @param directory 下载的文件夹位置
     * @param fileName  下载文件名
     * @param url       下载地址
     */
    public void startDownload(String directory, String fileName, String url) {
        // No separator is inserted, so apkDir must end with one; for example, a directory ending
        // in "/apk/" and "app.apk" give ".../apk/app.apk".
        downloadPath = AppConfig.apkDir
                + fileName;
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // 设置下载丢位置: the file goes where downloadPath and the dialog look for it (a public dir
        // must be one of the standard ones since Android 10)
        request.setDestinationUri(Uri.fromFile(new File(downloadPath)));
        // The manager is kept in the field because queryDownloadStatus needs it once the
        // completion broadcast arrives.
        downloadManager = (DownloadManager) context
                .getSystemService(Context.DOWNLOAD_SERVICE);
        // 开始下载
        downloadId = downloadManager.enqueue(request);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        // The receiver is registered on the given context after enqueue and stays registered until
        // it sees the completion broadcast carrying this downloadId.
        context.registerReceiver(downloadReceiver, new IntentFilter(
                DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    /**
     * 安装APK文件
     */
    public void installApk(File file) {
        // A missing file is skipped without any feedback to the user.
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + file.toString()),
                    "application/vnd.android.package-archive");
            // Needed to start an activity from a context that may not be an Activity, such as the
            // application context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * directory and fileName are joined without a separator, so directory must end with one, e.g.
     * "/sdcard/Pictures/" plus "a.jpg". The dialog is shown before the request starts and is
     * closed only by messageHandler.
     */
    public void downloadImage(final String url, final String directory, final String fileName) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("下载中,请稍等...");
        if (progressDialog != null) {
            progressDialog.show();
        }
        // The worker thread only issues the asynchronous enqueue and then ends; the response
        // callbacks run on whatever thread the Retrofit client delivers them to.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiClient.getInstance().downloadFile(url).enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        if (response.isSuccessful()) {
                            // A failed write, an HTTP error status and a network failure all end
                            // in message 2, so the user sees the same failure toast in each case.
                            if (!saveResponseBody(response.body(), directory + fileName)) {
                                messageHandler.sendEmptyMessage(2);
                            } else {
                                // Registering the path in MediaStore and requesting a media scan
                                // makes the saved image visible to gallery apps; message 1 is sent
                                // only after both steps.
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.Images.Media.DATA, directory + fileName);
                                context.getContentResolver().insert(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        values);
                                context.sendBroadcast(new Intent(
                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
                                        .parse("file://" + directory + fileName)));
                                messageHandler.sendEmptyMessage(1);
                            }
                        } else {
                            messageHandler.sendEmptyMessage(2);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        t.printStackTrace();
                        messageHandler.sendEmptyMessage(2);
                    }
                });
            }
        }).start();
    }

    /**
     * Message 1 means the image was saved and 2 means it failed. Any message first dismisses the
     * dialog, and other codes do nothing else.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            switch (msg.what) {
                case 1:
                    ToastUtils.show(LXApplication.getAppContext(), "保存成功");
                    break;
                case 2:
                    ToastUtils.show(LXApplication.getAppContext(), "保存失败");
                    break;
            }
        }
    };

    /**
     * Copies the body to filePath in 4096-byte chunks and returns success as a boolean instead of
     * throwing. contentLength is only logged; it is -1 when the server gave no length, so progress
     * lines then read "n of -1". The inner catch turns copy errors and a failure to open the file
     * into false, the finally block closes both streams, and the outer catch turns an IOException
     * from close into false as well.
     */
    private static boolean saveResponseBody(ResponseBody body, String filePath) {
        try {
            File file = new File(filePath);
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                byte[] buffer = new byte[4096];
                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;
                inputStream = body.byteStream();
                outputStream = new FileOutputStream(file);
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }

                    outputStream.write(buffer, 0, read);

                    fileSizeDownloaded += read;
                    LogUtils.logError("file download: " + fileSizeDownloaded + " of " + fileSize);
                }
                outputStream.flush();
                // true is returned only after every chunk has been written and flushed, but an
                // IOException from close in the finally block still turns the result into false.
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }
}
