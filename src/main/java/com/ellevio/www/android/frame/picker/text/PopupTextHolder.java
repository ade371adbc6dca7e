/*
 * Holds one list row's title TextView and fills it with the string at the bound position.
 */
package com.ellevio.www.android.frame.picker.text;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseViewHolder;

import java.util.List;

public class PopupTextHolder extends BaseViewHolder<String> {
    private TextView titleView;

    public PopupTextHolder(View view) {
        super(view);
        titleView = view.findViewById(R.id.tv_title);
    }

    @Override
    protected void bindData(int pos, List<String> list) {
        // TextUtils.isEmpty is true for null as well as "", so a null entry shows as empty text.
        titleView.setText(TextUtils.isEmpty(list.get(pos)) ? "" : list.get(pos));
    }
}
