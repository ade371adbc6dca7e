/*
 * Binds one date group of collected pictures as a single row: a date label taken from the group's
 * first item, and a nested grid showing every item in the group. One FeaturePictureItemAdapter
 * lives as long as the holder, and each bind swaps its data for the new group. Tapping a cell
 * opens SeeLargePhotoActivity with the whole group and the tapped index.
 */
package com.ellevio.www.android.activity.fileset.adapter.holder;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.fileset.CollectListPictureActivity;
import com.ellevio.www.android.activity.fileset.adapter.FeaturePictureItemAdapter;
import com.ellevio.www.android.activity.photo.SeeLargePhotoActivity;
import com.ellevio.www.android.frame.base.BaseViewHolder;
import com.ellevio.www.android.frame.base.HeaderFooterAdapter;
import com.ellevio.www.android.frame.db.bean.CollectObjectBean;
import com.ellevio.www.android.frame.utils.DateUtils;
import com.view.recyclerview.LoadMoreRecyclerView;

import java.io.Serializable;
import java.util.List;

public class CollectDateGroupHolder extends BaseViewHolder<List<CollectObjectBean>> {

    private LoadMoreRecyclerView recyclerView;
    private TextView timeView;
    private FeaturePictureItemAdapter adapter;
    //分组数据
    private List<CollectObjectBean> items;

    public CollectDateGroupHolder(View view) {
        super(view);
        this.timeView = view.findViewById(R.id.tv_time);
        this.recyclerView = view.findViewById(R.id.recycler);
        // The adapter is built once per holder, before items is first assigned in bindData; later
        // binds refill the adapter's own list instead of replacing the adapter.
        adapter = new FeaturePictureItemAdapter(context, items);
        recyclerView.setAdapter(adapter);
        // Nested scrolling is turned off so the inner grid leaves scrolling to the enclosing list.
        recyclerView.setNestedScrollingEnabled(false);

    }

    @Override
    protected void bindData(int rootPosition, List<List<CollectObjectBean>> rootItems) {
        // A new GridLayoutManager is set on each bind, so the column count is read from the static
        // CollectListPictureActivity.spanCount every time a row is bound.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, CollectListPictureActivity.spanCount);
        recyclerView.setLayoutManager(gridLayoutManager);
        items = rootItems.get(rootPosition);
        // Only the first item's modifyDate is read, so a group must hold at least one item; dashes
        // in the date become slashes, then a space and the weekday text follow.
        timeView.setText(DateUtils.formatDate(items.get(0).modifyDate, "yyyy-MM-dd").replace("-", "/") + " " + DateUtils.getChineseWeekDay(items.get(0).modifyDate));
        adapter.getData().clear();
        adapter.getData().addAll(items);
        adapter.notifyDataSetChanged();
        // The listener reads the items field when clicked, so it always opens the group from the
        // latest bind.
        recyclerView.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                Intent intent = new Intent(context, SeeLargePhotoActivity.class);
                intent.putExtra("pics", (Serializable) items);
                intent.putExtra("position", position);
                context.startActivity(intent);
            }

        });

    }
}
