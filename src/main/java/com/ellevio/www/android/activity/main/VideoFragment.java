/*
 * Shows a paged list of videos with pull-to-refresh and load-more. Tapping a video opens
 * VideoDetailActivity at that position. VideoMediaPresenter fetches pages and answers through
 * showVideoList or showError. The static videoList field carries the adapter's list to the detail
 * screen, because the intent holds only the position. showVideoActions opens the HomePopup for the
 * item at a given position.
 */
package com.ellevio.www.android.activity.main;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.main.adapter.VideoAdapter;
import com.ellevio.www.android.activity.video.VideoDetailActivity;
import com.ellevio.www.android.frame.application.LXApplication;
import com.ellevio.www.android.frame.base.BaseFragment;
import com.ellevio.www.android.frame.base.HeaderFooterAdapter;
import com.ellevio.www.android.frame.bean.home.VideoBean;
import com.ellevio.www.android.frame.picker.HomePopup;
import com.ellevio.www.android.frame.utils.ToastUtils;
import com.ellevio.www.android.media.presenter.VideoMediaPresenter;
import com.ellevio.www.android.media.callback.VideoListCallback;
import com.umeng.socialize.UMShareAPI;
import com.view.MSwipeRefreshLayout;
import com.view.recyclerview.LoadMoreRecyclerView;
import com.view.recyclerview.OnLoadMoreListener;

import java.util.List;

public class VideoFragment extends BaseFragment implements VideoListCallback {

    private LoadMoreRecyclerView recyclerView;

    private VideoMediaPresenter presenter;

    private VideoAdapter adapter;

    private MSwipeRefreshLayout refreshLayout;

    private HomePopup actionHelper;

    // list handed to the detail screen
    public static List<VideoBean> videoList;



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video;
    }

    public void showVideoActions(int position) {
        actionHelper.setData("video", adapter.getData().get(position));
        actionHelper.show();
    }

    @Override
    public void showVideoList(List<VideoBean> videos, boolean pullRefresh, boolean hasMore) {
        refreshLayout.stopRefresh();
        recyclerView.setHasLoadMore(hasMore);
        // The pullRefresh flag decides the mode: true clears the list before the new videos are
        // added, and false appends them after the ones already shown.
        if (pullRefresh) {
            adapter.getData().clear();
        }
        adapter.getData().addAll(videos);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void showError(boolean isRefresh, int error, String msg) {
        // The error code does not change the handling. Only a non-empty message is shown as a
        // toast.
        refreshLayout.stopRefresh();
        if (!TextUtils.isEmpty(msg)) {
            ToastUtils.show(getContext(), msg);
        }
    }

    @Override
    protected void initViews() {
        presenter = new VideoMediaPresenter(getContext(), this);
        adapter = new VideoAdapter(getContext(), null);
        actionHelper = new HomePopup(getActivity());
    }

    @Override
    protected void bindListeners() {
        recyclerView = (LoadMoreRecyclerView) findView(R.id.listView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        refreshLayout = (MSwipeRefreshLayout) findView(R.id.swipe);
        // The spinner shows until the first refresh, started in processData, is answered.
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
                // The next page is requested after the last shown video's id, so the list must not
                // be empty when load-more fires.
                presenter.loadNextPage(adapter.getData().get(adapter.getData().size() - 1).id);
            }
        });
        recyclerView.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // Must be set before the detail screen starts, because the intent carries only the
                // position under requestContent.
                VideoFragment.videoList=adapter.getData();
                Intent intent=new Intent(getContext(),VideoDetailActivity.class);
                intent.putExtra("requestContent",position);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void processData() {
        presenter.refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the Umeng share API, which needs it to finish flows it started
        // through this fragment's activity.
        UMShareAPI.get(LXApplication.getAppContext()).onActivityResult(requestCode, resultCode, data);
    }
}
