/*
 * Binds one AddAwardBean row to the item_add_award views, which show a prize name, a prize count
 * and a delete icon. A click on the delete icon calls removePrize with the bound position on the
 * host, so the context given to the holder must be an AwardCreateActivity.
 */
package com.ellevio.www.android.activity.award.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.award.AwardCreateActivity;
import com.ellevio.www.android.frame.base.BaseViewHolder;
import com.ellevio.www.android.frame.bean.award.AddAwardBean;

import java.util.List;

public class AddAwardHolder extends BaseViewHolder<AddAwardBean> {
    private Context hostContext;
    private AddAwardBean bean;
    private TextView nameText;
    private TextView numberText;
    private ImageView deleteButton;

    public AddAwardHolder(Context context, View itemView) {
        super(itemView);
        this.hostContext = context;
        nameText = itemView.findViewById(R.id.tv_name);
        numberText = itemView.findViewById(R.id.tv_number);
        deleteButton = itemView.findViewById(R.id.img_del);
    }

    @Override
    protected void bindData(final int position, List<AddAwardBean> temp) {
        bean = temp.get(position);
        nameText.setText(bean.prize_name);
        // Joining prize_number with an empty string makes setText receive it as text.
        numberText.setText(bean.prize_number + "");
        // Each bind replaces the earlier listener with one that captures this bind's position for
        // the removal call.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AwardCreateActivity) hostContext).removePrize(position);
            }
        });
    }
}
