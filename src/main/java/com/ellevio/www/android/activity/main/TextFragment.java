/*
 * Shows a paged list of text items with pull-to-refresh and load-more, and opens a HomePopup for a
 * tapped item. TextMediaPresenter fetches pages and reports back through showTextList or
 * showError. Both stop the spinner, and showTextList also updates the adapter's list. processData
 * starts the first load and binds the share manager to the activity. onActivityResult passes every
 * result on to the Umeng share SDK.
 */
package com.ellevio.www.android.activity.main;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.main.adapter.TextAdapter;
import com.ellevio.www.android.frame.application.LXApplication;
import com.ellevio.www.android.frame.base.BaseFragment;
import com.ellevio.www.android.frame.base.HeaderFooterAdapter;
import com.ellevio.www.android.frame.bean.home.TextBean;
import com.ellevio.www.android.frame.picker.HomePopup;
import com.ellevio.www.android.frame.share.ShareManager;
import com.ellevio.www.android.frame.utils.ToastUtils;
import com.ellevio.www.android.media.presenter.TextMediaPresenter;
import com.ellevio.www.android.media.callback.TextListCallback;
import com.umeng.socialize.UMShareAPI;
import com.view.MSwipeRefreshLayout;
import com.view.recyclerview.LoadMoreRecyclerView;
import com.view.recyclerview.OnLoadMoreListener;

import java.util.List;

public class TextFragment extends BaseFragment implements TextListCallback {

    private LoadMoreRecyclerView listView;

    private MSwipeRefreshLayout refreshLayout;

    private TextAdapter adapter;

    private TextMediaPresenter presenter;

    private ShareManager shareManager;

    private HomePopup actionHelper;

    // 点击的列表项位置
    private int clickedPosition;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_text;
    }

    /**
     * Page 1 (a refresh) replaces the list, and a next page appends to it. Until the answer comes
     * the shown rows keep their items, and an error leaves them in place.
     */
    @Override
    public void showTextList(List<TextBean> textList, int homePage, boolean hasMore) {
        refreshLayout.stopRefresh();
        // Shows or hides the load-more footer depending on whether the answer reports more pages.
        if (hasMore) {
            listView.setHasLoadMore(true);
        } else {
            listView.setHasLoadMore(false);
        }
        if (homePage == 1) {
            adapter.getData().clear();
        }
        adapter.getData().addAll(textList);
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
        // The adapter must be created before bindListeners attaches it to the list.
        adapter = new TextAdapter(getContext(), null);
        presenter = new TextMediaPresenter(getContext(), this);
        actionHelper = new HomePopup(getActivity());
    }

    @Override
    protected void bindListeners() {
        listView = (LoadMoreRecyclerView) findView(R.id.rec_list_view);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(adapter);
        refreshLayout = (MSwipeRefreshLayout) findView(R.id.swipe);
        // The spinner stays on until the refresh started in processData is answered through
        // showTextList or showError.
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
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for the page after the last shown item's id, so at least one item must be
                // in the list when load-more fires.
                presenter.loadNextPage(adapter.getData().get(adapter.getData().size() - 1).id);
            }
        });
        listView.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // The popup receives the tapped item tagged with the "text" type.
                actionHelper.setData("text", adapter.getData().get(position));
                actionHelper.show();
                clickedPosition = position;
            }
        });
    }

    @Override
    protected void processData() {
        presenter.refresh();
        // The shared ShareManager instance is bound to this fragment's current activity.
        shareManager = ShareManager.getInstance().with(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the result to the Umeng share API, which needs it to finish flows it started
        // through this fragment's activity.
        UMShareAPI.get(LXApplication.getAppContext()).onActivityResult(requestCode, resultCode, data);
    }

}
