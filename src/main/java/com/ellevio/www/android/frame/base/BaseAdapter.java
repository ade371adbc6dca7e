/*
 * Generic RecyclerView adapter that keeps a list of T and leaves holder creation to subclasses
 * through createItemHolder. Each bind is handed to the holder's bindData with the position and the
 * whole list. Holders must be BaseViewHolder instances, since onBindViewHolder casts to that type.
 */
package com.ellevio.www.android.frame.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class BaseAdapter<T> extends RecyclerView.Adapter {

    protected List<T>          data;
    protected LayoutInflater    inflater;
    protected Context           context;

    public BaseAdapter(final Context context, List<T> dataList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = new ArrayList<>();
        // The list is never null after construction: a null argument leaves an empty ArrayList;
        // otherwise the caller's list is kept as the same reference.
        if (dataList != null) {
            this.data = dataList;
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    /**
     * 创建ViewHolder对象
     *
     * @param parent   ViewGroup父类
     * @param viewType 视图的类型
     * @return 当前的ViewHolder
     */
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Returns null by default, so a subclass has to override this to give RecyclerView a
        // holder.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    /**
     * ViewHolder的数据绑定
     *
     * @param holder   BaseViewHolder
     * @param position 位置
     */
    public void bindItem(BaseViewHolder holder, int position) {
        // The holder receives the full list and picks its own item by position.
        holder.bindData(position, data);
    }

    /**
     * 数据适配器的数据更新，更新过程中注意data数据是null行为
     *
     * @param data 数据
     */
    public void setData(List<T> data) {
        // A null argument keeps the current list; no notify call is made here, so callers refresh
        // the view themselves.
        if (data != null) {
            this.data = data;
        }
    }

    public List<T> getData() {
        return data;
    }
}
