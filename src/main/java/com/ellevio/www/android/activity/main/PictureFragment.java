/*
 * Shows a paged list of pictures with pull-to-refresh and load-more, and opens an action popup
 * when a picture is tapped. ImageMediaPresenter fetches pages and answers through showImageList or
 * showError; both stop the refresh spinner, and showImageList also updates the adapter's list. A
 * tap hands the item and its position to HomePopup, which reports the chosen action to
 * onItemAction. That method can save the picture or scan it for a QR code that opens the luck-draw
 * screen. initViews must create the adapter, presenter and popup before bindListeners and initData
 * use them.
 */
package com.ellevio.www.android.activity.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.main.adapter.ImageAdapter;
import com.ellevio.www.android.activity.menu.joinActivity.LuckActivity;
import com.ellevio.www.android.frame.base.BaseFragment;
import com.ellevio.www.android.frame.base.HeaderFooterAdapter;
import com.ellevio.www.android.frame.bean.home.ImageBean;
import com.ellevio.www.android.frame.config.AppConfig;
import com.ellevio.www.android.frame.picker.HomePopup;
import com.ellevio.www.android.frame.utils.ToastUtils;
import com.ellevio.www.android.frame.utils.download.DownloadHelper;
import com.ellevio.www.android.frame.utils.zxing.QrCodeDecoder;
import com.ellevio.www.android.frame.utils.zxing.QrInfoParse;
import com.ellevio.www.android.media.presenter.ImageMediaPresenter;
import com.ellevio.www.android.media.callback.ImageListCallback;
import com.view.MSwipeRefreshLayout;
import com.view.recyclerview.LoadMoreRecyclerView;
import com.view.recyclerview.OnLoadMoreListener;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class PictureFragment extends BaseFragment implements ImageListCallback, HomePopup.OnHomeActionListener {

    private LoadMoreRecyclerView recyclerView;

    private ImageAdapter adapter;

    private ImageMediaPresenter presenter;

    private MSwipeRefreshLayout refreshLayout;

    private int clickedPosition;

    private HomePopup actionHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_image;
    }

    @Override
    public void onItemAction(int action, int id) {
        // The id argument is used as an index into the adapter's current list, so it must be a
        // valid position in that list.
        ImageBean image = adapter.getData().get(id);
        // 3: save the picture
        if (action == 3) {
            // Each saved file's name is built from the current time in milliseconds, so saves made
            // at different moments do not overwrite one another.
            new DownloadHelper(getContext()).downloadImage(image.url, AppConfig.lxImageRootDir, "lfyx" + System.currentTimeMillis() + ".jpg");
        }

        // 4: read a QR code from the cached picture
        if (action == 4) {
            Bitmap bmp = null;
            // Reads the picture Fresco already fetched, from its main disk cache keyed by the URL
            // string, rather than downloading it again. A picture not in that cache has no resource.
            FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainFileCache()
                    .getResource(new SimpleCacheKey(image.url));
            if (resource != null) {
                try {
                    FileInputStream in = new FileInputStream(resource.getFile());
                    bmp = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // If the picture is not in the disk cache or its file could not be opened, bmp stays
            // null and the action ends without any message.
            if (bmp != null) {
                String resultcode = QrCodeDecoder.decodeQrCode(bmp);
                // An empty decode result means no QR code was found, and the user gets a short
                // message.
                if (TextUtils.isEmpty(resultcode)) {
                    ToastUtils.show(getContext(), "无法识别当前图片");
                } else {
                    QrInfoParse infoParse = QrInfoParse.getInfo(resultcode, getContext());
                    // Only codes that parse as a luck-draw award open LuckActivity. Any other
                    // readable code is dropped without a message.
                    if (infoParse.isLxAward) {
                        Intent intent = new Intent(getContext(), LuckActivity.class);
                        // The parsed info itself travels in the intent under the key
                        // luck_draw_code.
                        intent.putExtra("luck_draw_code", infoParse);
                        startActivity(intent);
                    }
                }
            }

        }
    }

    /**
     * Page 1 (a refresh) replaces the list, and a next page appends to it. Until the answer comes
     * the shown rows keep their items, and an error leaves them in place.
     */
    @Override
    public void showImageList(List<ImageBean> images, int homePage, boolean hasMore) {
        refreshLayout.stopRefresh();
        // Shows or hides the load-more footer depending on whether the answer reports more pages.
        if (hasMore) {
            recyclerView.setHasLoadMore(true);
        } else {
            recyclerView.setHasLoadMore(false);
        }
        if (homePage == 1) {
            adapter.getData().clear();
        }
        adapter.getData().addAll(images);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(boolean isRefresh, int httpCode, String showMessage) {
        refreshLayout.stopRefresh();
        if (!TextUtils.isEmpty(showMessage)) {
            ToastUtils.show(getContext(), showMessage);
        }
    }

    @Override
    protected void initViews() {
        // The adapter must exist here because bindListeners attaches it to the list.
        adapter = new ImageAdapter(getContext(), null);
        presenter = new ImageMediaPresenter(getContext(), this);
        actionHelper = new HomePopup(getActivity());
        // Makes this fragment receive the popup's chosen actions in onItemAction.
        actionHelper.setListener(PictureFragment.this);
    }

    @Override
    protected void bindListeners() {
        recyclerView = (LoadMoreRecyclerView) findView(R.id.rec_list_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        refreshLayout = (MSwipeRefreshLayout) findView(R.id.swipe_refresh);
        // The spinner shows from the start because processData begins the first refresh.
        // showImageList or showError stops it.
        refreshLayout.setRefreshing(true);
    }

    @Override
    protected void initData() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.refresh();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The next page is requested after the id of the last item shown, so the list must
                // hold at least one item when load-more fires.
                presenter.loadNextPage(adapter.getData().get(adapter.getData().size() - 1).id);
            }
        });
        recyclerView.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                clickedPosition = position;
                // The popup gets the position along with the item. onItemAction later indexes the
                // list by the id the popup reports.
                actionHelper.setDataWithPosition("picture", adapter.getData().get(position), position);
                actionHelper.show();
            }
        });
    }

    @Override
    protected void processData() {
        presenter.refresh();
    }


}
