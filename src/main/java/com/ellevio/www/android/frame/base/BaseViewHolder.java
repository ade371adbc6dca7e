/*
 * Base RecyclerView holder that keeps its view's Context. Subclasses bind one position from the
 * full list, and findView searches inside the item view.
 */
package com.ellevio.www.android.frame.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {
    protected Context               context;

    public BaseViewHolder(View view) {
        super(view);
        context = view.getContext();
    }

    /**
     * 绑定数据
     *
     * @param position 位置
     * @param data     数据
     */
    protected abstract void bindData(int position, List<T> data);

    protected View findView(final int id) {
        return itemView.findViewById(id);
    }
}
