/*
 * Binds one nearby place to a card: its first letter, name, address and a distance formatted in
 * metres or kilometres.
 */
package com.ellevio.www.android.activity.nearby.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseViewHolder;
import com.ellevio.www.android.frame.bean.nearby.NearbyBean;

import java.math.BigDecimal;
import java.util.List;

public class NearbyViewHolder extends BaseViewHolder<NearbyBean> {

    private TextView initialView;
    private TextView nameView;
    private TextView addressView;
    private TextView distanceView;
    private NearbyBean item;

    public NearbyViewHolder(View view) {
        super(view);
        initialView = view.findViewById(R.id.tv_first);
        nameView = view.findViewById(R.id.tv_name);
        addressView = view.findViewById(R.id.tv_address);
        distanceView = view.findViewById(R.id.tv_distance);
    }


    /**
     * Below 1000 the value is truncated to whole metres, so 999.9 gives "999m". Otherwise it is
     * divided by 1000 and rounded half up to one decimal, so 1250 gives "1.3km" and 1000 gives
     * "1.0km".
     */
    public String formatDistance(float distance) {
        if (distance < 1000) {
            return ((int) distance) + "m";
        } else {
            BigDecimal bg = new BigDecimal(distance / 1000f);
            return (bg.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue()) + "km";
        }
    }

    private String cleanedName;
    @Override
    protected void bindData(int position, List<NearbyBean> mList) {
        this.item = mList.get(position);
        // Line breaks are stripped with CRLF first, then lone LF and CR, so the name and its
        // first-letter badge stay on one line.
        cleanedName = item.name.replace("\r\n","");
        cleanedName = cleanedName.replace("\n","");
        cleanedName = cleanedName.replace("\r","");
        // An empty name gives an empty badge instead of taking a substring of an empty string.
        initialView.setText(TextUtils.isEmpty(cleanedName) ? "" : cleanedName.substring(0, 1));
        nameView.setText(TextUtils.isEmpty(cleanedName) ? "" : cleanedName);
        addressView.setText(TextUtils.isEmpty(item.addr) ? "" : item.addr);
        distanceView.setText(formatDistance(item.distance.floatValue()));
    }
}
