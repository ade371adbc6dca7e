/*
 * Lists ActAwardBean rows with one of four holder kinds, chosen by the type passed to the
 * constructor and not by the per-row viewType. Because type is fixed for the adapter's life, every
 * row in one list gets the same holder and layout.
 */
package com.ellevio.www.android.activity.award.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.award.adapter.holder.GambleCodeHolder;
import com.ellevio.www.android.activity.award.adapter.holder.PrizeHolder;
import com.ellevio.www.android.activity.award.adapter.holder.WinRecordHolder;
import com.ellevio.www.android.activity.award.adapter.holder.WinningHolder;
import com.ellevio.www.android.frame.base.BaseAdapter;
import com.ellevio.www.android.frame.base.BaseViewHolder;
import com.ellevio.www.android.frame.bean.award.list.ActAwardBean;

import java.util.List;

public class AwardTypeAdapter extends BaseAdapter {
    /**
     * Set once in the constructor and read in createItemHolder to pick the holder; only the values
     * 1 to 4 match a case.
     */
    private int type;
    public AwardTypeAdapter(Context context, List<ActAwardBean> list, int type) {
        super(context, list);
        this.type=type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Types 1, 3 and 4 share the item_gift layout but bind it with different holders; only
        // type 2 inflates item_win.
        BaseViewHolder<ActAwardBean> baseViewHolder = null;
        switch (type){
            case 1:
                baseViewHolder = new PrizeHolder(inflater.inflate(R.layout.item_gift,parent,false));
                break;
            case 2:
                baseViewHolder = new WinningHolder(inflater.inflate(R.layout.item_win,parent,false));
                break;
            case 3:
                baseViewHolder = new WinRecordHolder(inflater.inflate(R.layout.item_gift,parent,false));
                break;
            case 4:
                baseViewHolder = new GambleCodeHolder(inflater.inflate(R.layout.item_gift,parent,false));
                break;
        }

        return baseViewHolder;
    }
}
