/*
 * Shows the shop as a banner of fixed images above a two-column grid of goods. GoodsListPresenter
 * supplies the goods pages: afterInit asks for a refresh, and reaching the bottom of the outer
 * scroll view asks for more. Results arriving in showGoodsList either replace or extend the
 * adapter's data. Tapping an item opens GoodsDetailsActivity with that item as goods_info.
 */
package com.ellevio.www.android.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.shop.cart.GoodsAdapter;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.base.HeaderFooterAdapter;
import com.ellevio.www.android.frame.bean.shop.GoodsBean;
import com.ellevio.www.android.shop.GoodsListPresenter;
import com.ellevio.www.android.shop.view.GoodsListView;
import com.view.recyclerview.LoadMoreRecyclerView;
import com.youth.banner.Banner;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 神奇商店
 */

public class MiracleShopActivity extends BaseActivity implements GoodsListView {

    private Banner banner;
    private LoadMoreRecyclerView recyclerView;
    private NestedScrollView nestedScrollView;
    private GoodsAdapter adapter;
    private GoodsListPresenter presenter;
    private ArrayList<String> bannerImages;

    /**
     * isRefresh clears the adapter's data before appending: a refresh of 10 items then a load-more
     * of 10 leaves 20, and another refresh leaves 10. hasMore is passed to the list's load-more
     * flag.
     */
    @Override
    public void showGoodsList(List<GoodsBean> goods, boolean isRefresh, boolean hasMore) {
        recyclerView.setHasLoadMore(hasMore);
        if (isRefresh) {
            adapter.getData().clear();
        }
        adapter.getData().addAll(goods);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showError(int code, String msg) {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setTitleText("神奇商店");
        adapter = new GoodsAdapter(this, null);
        presenter = new GoodsListPresenter(this, this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        banner = findViewById(R.id.banner);
        banner.setImageLoader(new BannerImageLoader());
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
        nestedScrollView = findViewById(R.id.nested);
        // With nested scrolling off, the outer NestedScrollView does the scrolling, which is why
        // paging is started from its scroll listener.
        recyclerView.setNestedScrollingEnabled(false);

        // A horizontal and a vertical decoration with the same drawable draw lines between columns
        // and between rows.
        DividerItemDecoration columnDivider = new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL);
        columnDivider.setDrawable(getResources().getDrawable(R.drawable.line_divider));
        recyclerView.addItemDecoration(columnDivider);
        DividerItemDecoration rowDivider = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        rowDivider.setDrawable(getResources().getDrawable(R.drawable.line_divider));
        recyclerView.addItemDecoration(rowDivider);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The bottom is reached when scrollY equals the content height minus the viewport
                // height; for example, 2400 minus 1600 fires at 800. Only exact equality calls
                // loadMoreGoods.
                if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                    presenter.loadMoreGoods();
                }
            }
        });
        recyclerView.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(MiracleShopActivity.this, GoodsDetailsActivity.class);
                // position indexes the adapter's data directly. The item is sent as Serializable
                // because GoodsDetailsActivity reads goods_info with getSerializableExtra.
                intent.putExtra("goods_info", (Serializable) adapter.getData().get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        super.afterInit(savedInstanceState);
        // The banner shows five fixed image URLs, and the list is built fresh on each afterInit.
        bannerImages = new ArrayList<>();
        bannerImages.add("http://images.shop.example/0000000000000000000000000000017Y.jpg");
        bannerImages.add("http://images.shop.example/0000000000000000000000000000017X.jpg");
        bannerImages.add("http://images.shop.example/0000000000000000000000000000017W.jpg");
        bannerImages.add("http://images.shop.example/0000000000000000000000000000017V.jpg");
        bannerImages.add("http://images.shop.example/0000000000000000000000000000017U.jpg");
        banner.a(bannerImages);
        banner.c(3000);
        banner.a();

        // The first goods page is requested here, after the banner is set.
        presenter.refreshGoods();
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_miracle_shop;
    }

}
