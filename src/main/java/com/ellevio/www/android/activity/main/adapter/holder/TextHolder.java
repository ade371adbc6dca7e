/*
 * Binds a text item to its row. It sets the title and the content, and takes the title view out of
 * the layout when the title is null or empty, so the content moves up.
 */
package com.ellevio.www.android.activity.main.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseViewHolder;
import com.ellevio.www.android.frame.bean.home.TextBean;

import java.util.List;

/**
 * A text row: the title (hidden when empty) and the content.
 */
public class TextHolder extends BaseViewHolder<TextBean> {
    private TextView titleView;
    private TextView contentView;

    public TextHolder(View view) {
        super(view);
        titleView = (TextView) findView(R.id.tv_title);
        contentView = (TextView) findView(R.id.tv_content);
    }

    @Override
    protected void bindData(int position, List<TextBean> data) {
        TextBean text = data.get(position);
        // Visibility is set on every bind because a recycled row keeps the state left by the item
        // it showed before.
        titleView.setVisibility(TextUtils.isEmpty(text.title) ? View.GONE : View.VISIBLE);
        titleView.setText(text.title);
        contentView.setText(text.content);
    }
}
