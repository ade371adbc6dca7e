/*
 * Wraps another RecyclerView adapter, putting fixed header views before its items and footer views
 * after them in one position space. getItemViewType gives headers and footers types near
 * Integer.MIN_VALUE and records them. onCreateViewHolder maps those types back to indexes in the
 * view lists and sends every other type to the wrapped adapter, with positions shifted down by the
 * header count. A data observer forwards the wrapped adapter's changes, shifted up by the header
 * count. In grid and staggered layouts, headers and footers span the full width, and item click
 * listeners get positions without headers.
 */
package com.ellevio.www.android.frame.base;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int currentType;
    private ArrayList<View> headerViews;
    private ArrayList<View> footerViews;
    private ArrayList<Integer> headerTypes;
    private ArrayList<Integer> footerTypes;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> wrappedAdapter; // your adapter, 子类的adapter
    private RecyclerView.LayoutManager layoutManager;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public HeaderFooterAdapter() {
        headerViews = new ArrayList<>();
        footerViews = new ArrayList<>();
        headerTypes = new ArrayList<>();
        footerTypes = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        // Headers plus wrapped items plus footers. Without a wrapped adapter, nothing shows, as
        // no view holder can be made for the fixed views then.
        return wrappedAdapter != null ? getHeaderCount() + getFooterCount() + wrappedAdapter.getItemCount() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = -2;
        int headersCount = getHeaderCount();
        if (wrappedAdapter != null) {
            final int adapterCount = wrappedAdapter.getItemCount();
            if (position < headersCount) {    // headers index  border
                // Header k gets type Integer.MIN_VALUE + k, recorded in headerTypes so
                // onCreateViewHolder can recognise it.
                currentType = Integer.MIN_VALUE + position;
                headerTypes.add(currentType);
                viewType = currentType;
            } else if (position >= headersCount && position < headersCount + adapterCount) { //data index make sure wrappedAdapter is not null
                viewType = wrappedAdapter.getItemViewType(position - headersCount);
                // Wrapped types must stay above MIN_VALUE + headersCount; with 2 headers, the
                // headers use MIN_VALUE and MIN_VALUE + 1, and MIN_VALUE + 2 or lower is refused.
                if (viewType <= Integer.MIN_VALUE + headersCount) {
                    throw new IllegalArgumentException("your adapter's return value of getItemViewType() must > (Integer.MinValue + your headersCount)");
                }
            } else {    //footer  index  border
                // Footer types start at MIN_VALUE + 1 + headersCount: with 2 headers and 5 items,
                // the footer at position 7 gets MIN_VALUE + 3.
                viewType = Integer.MIN_VALUE + 1 + position - adapterCount;
                footerTypes.add(viewType);
            }
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (wrappedAdapter != null) {
            if (headerTypes.contains(viewType)) {
                // viewType - MIN_VALUE recovers the header index k.
                return new FixedViewHolder(headerViews.get(viewType - Integer.MIN_VALUE));
            }
            if (footerTypes.contains(viewType)) {
                // Reverses the footer formula: for MIN_VALUE + 3 with 2 headers, 3 - 1 - 2 gives
                // footer index 0.
                return new FixedViewHolder(footerViews.get(viewType - Integer.MIN_VALUE - 1 - getHeaderCount()));
            }
            return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
        // no adapter set
        return null;
    }

    public void setAdapter(final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter) {
        // A null adapter is ignored and the current one kept.
        if (adapter == null) {
            return;
        }
        if (!(adapter instanceof RecyclerView.Adapter)) {
            throw new RuntimeException("A RecyclerView.Adapter is Need");
        }

        if (wrappedAdapter != null) {
            // The old items are removed as one range and the observer detached before the new
            // adapter's items are announced at the same offset.
            notifyItemRangeRemoved(getHeaderCount(), wrappedAdapter.getItemCount());
            wrappedAdapter.unregisterAdapterDataObserver(dataObserver);
        }
        wrappedAdapter = adapter;
        //子类的dataObserver
        wrappedAdapter.registerAdapterDataObserver(dataObserver);
        notifyItemRangeInserted(getHeaderCount(), wrappedAdapter.getItemCount());
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        // The grid asks a position's span before binding it, so the lookup goes in before the
        // first layout.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Headers and footers take every span so they fill a row; items take a span of
                    // 1.
                    return isHeaderPosition(position) || isFooterPosition(position) ? gridLayoutManager.getSpanCount() : 1;
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // header and footer positions only get their span adjusted here
        if (wrappedAdapter != null) {
            // Only wrapped item positions are bound by the wrapped adapter, shifted down by the
            // header count.
            if ((position >= getHeaderCount()) && (position < getHeaderCount() + wrappedAdapter.getItemCount())) {
                //wrappedAdapter持有的item的holder类
                wrappedAdapter.onBindViewHolder(holder, position - getHeaderCount());
                if (onItemClickListener != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Listeners get the wrapped position, without headers, as the row is
                            // laid out now.
                            onItemClickListener.onItemClick(holder, holder.getLayoutPosition() - getHeaderCount());
                        }
                    });
                }
                if (onItemLongClickListener != null) {
                    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            return onItemLongClickListener.onItemLongClick(holder, holder.getLayoutPosition() - getHeaderCount());
                        }
                    });
                }
            } else {
                // The lookup, first installed by setLayoutManager, is installed again when a header
                // or footer is bound. Item positions take a span of 1.
                if (layoutManager instanceof GridLayoutManager) {
                    final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {
                            return isHeaderPosition(position) || isFooterPosition(position) ? gridLayoutManager.getSpanCount() : 1;
                        }
                    });
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    // A staggered grid has no span lookup, so full width is set on each header or
                    // footer view's layout params, here and in onViewAttachedToWindow.
                    if (isHeaderPosition(position) || isFooterPosition(position)) {
                        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                        if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                            p.setFullSpan(true);
                        }
                    }
                }
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void addFooterView(View footerView) {
        if (footerView == null) {
            return;
        }
        // Adding a view that is already present moves it to the end of the footers.
        if (footerViews.contains(footerView)) {
            removeFooterView(footerView);
        }
        footerViews.add(footerView);
        // A full refresh follows because footer positions and types shift.
        notifyDataSetChanged();
    }

    public boolean removeFooterView(View footerView) {
        if (footerViews.contains(footerView)) {
            footerViews.remove(footerView);
            notifyDataSetChanged();
            return true;
        }
        return false;
    }

    @Override
    public long getItemId(int position) {
        long itemId = -1;
        int headCount = getHeaderCount();
        // Only wrapped item positions get an id from the wrapped adapter; headers, footers and
        // positions past the items give -1.
        if ((footerViews != null) && (position >= headCount)) {
            int adjPosition = position - headCount;
            if (adjPosition < wrappedAdapter.getItemCount()) {
                itemId = wrappedAdapter.getItemId(adjPosition);
            }
        }
        return itemId;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // Every attach is forwarded to the wrapped adapter, header and footer holders included.
        wrappedAdapter.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (isHeaderPosition(position) || isFooterPosition(position)) {
            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
            if (layoutParams != null && layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
                p.setFullSpan(true);
            }
        }
    }

    /**
     * 把wrappedAdapter的数据变化转发到本adapter，位置加上header的数量
     */
    private RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onChanged() {
            super.onChanged();
            HeaderFooterAdapter.this.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            HeaderFooterAdapter.this.notifyItemRangeInserted(getHeaderCount() + positionStart, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            HeaderFooterAdapter.this.notifyItemRangeRemoved(getHeaderCount() + positionStart, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            HeaderFooterAdapter.this.notifyItemRangeChanged(getHeaderCount() + positionStart, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            // Both ends are shifted by the header count; the move is reported as a single item
            // move.
            HeaderFooterAdapter.this.notifyItemMoved(getHeaderCount() + fromPosition, getHeaderCount() + toPosition);
        }

    };


    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder vh, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView.ViewHolder vh, int position);
    }

    public boolean isHeaderPosition(int position) {
        // Positions 0 to the header count minus 1 are headers.
        return (getHeaderCount() > 0) && (position <= getHeaderCount() - 1);
    }

    public Integer getHeaderCount() {
        return headerViews != null ? headerViews.size() : 0;
    }

    public boolean isFooterPosition(int position) {
        // Footers fill the last getFooterCount positions: with 1 header, 3 items and 2 footers the
        // count is 6, so positions 4 and 5 are footers.
        final int footerStart = getItemCount() - getFooterCount();
        return (getFooterCount() > 0) && (position >= footerStart);
    }

    public Integer getFooterCount() {
        return footerViews != null ? footerViews.size() : 0;
    }

    /**
     * view holder wrapped for header and footer
     */
    public class FixedViewHolder extends RecyclerView.ViewHolder {
        /**
         * Just holds the given header or footer view; nothing is bound to it.
         */
        public FixedViewHolder(View view) {
            super(view);
        }
    }


}
