package com.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.ellevio.www.android.frame.base.HeaderFooterAdapter;

/**
 * A RecyclerView that wraps the adapter it is given in a HeaderFooterAdapter, for item clicks and
 * a loading footer. While more can be loaded, the footer shows, and stopping a scroll at the end
 * of a non-empty list calls the load-more listener.
 */
public class LoadMoreRecyclerView extends RecyclerView {
    private HeaderFooterAdapter wrapper = new HeaderFooterAdapter();
    private Adapter adapter;
    private FrameLayout footerView;
    private boolean hasLoadMore;
    private OnLoadMoreListener onLoadMoreListener;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footerView = new FrameLayout(context);
        footerView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        footerView.addView(new ProgressBar(context), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
        wrapper.setAdapter(adapter);
        if (getAdapter() != wrapper) {
            super.setAdapter(wrapper);
        }
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // The wrapper needs it so the footer spans all columns of a grid.
        wrapper.setLayoutManager(layout);
        super.setLayoutManager(layout);
    }

    public void setOnItemClickListener(HeaderFooterAdapter.OnItemClickListener listener) {
        wrapper.setOnItemClickListener(listener);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setHasLoadMore(boolean hasLoadMore) {
        if (this.hasLoadMore == hasLoadMore) {
            return;
        }
        this.hasLoadMore = hasLoadMore;
        if (hasLoadMore) {
            wrapper.addFooterView(footerView);
        } else {
            wrapper.removeFooterView(footerView);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE && hasLoadMore && onLoadMoreListener != null
                && adapter != null && adapter.getItemCount() > 0 && !canScrollVertically(1)) {
            onLoadMoreListener.onLoadMore();
        }
    }
}
