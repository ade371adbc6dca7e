/*
 * Fetches an image by URL string through the Fresco image pipeline and delivers it to an
 * ImageCallback as a Bitmap, passing the caller's format list and views through untouched. load
 * parses the URL and calls loadBitmap, which subscribes to the decoded-image data source. A new
 * bitmap is copied at once and handed to a single-thread executor, from which notifyCallback posts
 * onSuccess to the main thread. Failures and cancellations go to the callback directly, on the
 * thread the pipeline reports them on. getInstance lazily creates one shared instance, but each
 * separately constructed instance has its own executor.
 */
package com.ellevio.www.android.frame.utils.image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ellevio.www.android.frame.bean.home.image.ImageFormatBean;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ImageLoader2 {

    /**
     * A single worker thread, so successful results are handed over one at a time in the order
     * they arrive.
     */
    private ExecutorService executor;

    private static ImageLoader2 instance;

    public ImageLoader2() {
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * 实例化
     */
    public static ImageLoader2 getInstance() {
        if (instance == null) {
            instance = new ImageLoader2();
        }
        return instance;
    }

    /**
     * 提交runnable异步任务
     */
    private <T> Future<T> submit(Callable<T> task) {
        return executor.submit(task);
    }

    /**
     * 得到原始的bitmap
     *
     * @param uri      资源ID
     * @param callback 回调
     */
    private void loadBitmap(final Uri uri, final ArrayList<ImageFormatBean> formats, final ImageView imageView,
                            final SimpleDraweeView draweeView, final ImageCallback<Bitmap> callback) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
        // The subscriber's methods run on the thread the pipeline delivers results on, because it
        // is subscribed with CallerThreadExecutor below.
        com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber subscriber = new com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(final Bitmap bitmap) {
                // With a null callback the result is dropped, and a null or already recycled
                // bitmap produces no callback at all, not even onError.
                if (callback != null) {
                    if (bitmap != null && !bitmap.isRecycled()) {
                        // 管道在本回调返回后回收bitmap，所以在这里复制
                        final Bitmap copy = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
                        Callable<Bitmap> myCallable = new Callable<Bitmap>() {
                            @Override
                            public Bitmap call() {
                                Bitmap copyBitmap = null;
                                if (bitmap != null) {
                                    copyBitmap = copy;
                                    if (copyBitmap != null && !copyBitmap.isRecycled()) {
                                        notifyCallback(copyBitmap, uri, formats, imageView, draweeView, callback);
                                    }
                                }
                                return copyBitmap;
                            }
                        };
                        // Only the hand-off to the executor happens here; the main-thread post is
                        // made later from the executor thread.
                        submit(myCallable);
                    }
                }
            }

            @Override
            public void onFailureImpl(com.facebook.datasource.DataSource dataSource) {
                if (callback != null) {
                    Throwable cause = null;
                    // cause stays null when no data source is given, so onError may receive a null
                    // throwable.
                    if (dataSource != null) {
                        cause = dataSource.getFailureCause();
                    }
                    callback.onError(uri, cause);
                }
            }

            @Override
            public void onCancellation(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource) {
                super.onCancellation(dataSource);
                if (callback != null) {
                    callback.onCancel(uri);
                }
            }
        };
        // The second argument to fetchDecodedImage is the caller context, passed here as null.
        com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<com.facebook.imagepipeline.image.CloseableImage>> dataSource =
                ImagePipelineFactory.getInstance().getImagePipeline().fetchDecodedImage(request, null);
        dataSource.subscribe(subscriber, CallerThreadExecutor.getInstance());
    }

    /**
     * 返回结果
     *
     * @param uri      图片id
     * @param callback 回调
     */
    private <T> void notifyCallback(final T t, final Uri uri, final ArrayList<ImageFormatBean> formats,
                                    final ImageView imageView, final SimpleDraweeView draweeView,
                                    final ImageCallback<T> callback) {
        // A Handler on the main looper runs onSuccess on the UI thread whichever thread called
        // this, so the callback can touch the views passed through.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // 在主线程中执行回调方法
                callback.onSuccess(uri, t, formats, imageView, draweeView);
            }
        });
    }

    /**
     * 加载资源
     */
    public final void load(final String url, ArrayList<ImageFormatBean> formatList, ImageView imageView, SimpleDraweeView draweeView, final ImageCallback<Bitmap> callback) {
        // A null or empty url returns without calling the callback.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        try {
            Uri uri = Uri.parse(url);
            loadBitmap(uri, formatList, imageView, draweeView, callback);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(Uri.parse(url), e);
        }
    }
}
