/*
 * Binds one collected text entry: an optional date header, a selection icon shown only in list
 * mode, and the title and body parsed from the entry's data JSON into a TextBean. Tapping the icon
 * writes the flipped checked state to CollectTable and, on success, asks the hosting
 * CollectListActivity to reload its lists. The source row is hidden on every bind.
 */
package com.ellevio.www.android.activity.fileset.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.fileset.CollectDateUtils;
import com.ellevio.www.android.activity.fileset.CollectListActivity;
import com.ellevio.www.android.frame.base.BaseViewHolder;
import com.ellevio.www.android.frame.bean.home.TextBean;
import com.ellevio.www.android.frame.db.bean.CollectObjectBean;
import com.ellevio.www.android.frame.db.dao.CollectTable;
import com.ellevio.www.android.frame.utils.DateUtils;

import java.util.List;

public class CollectTextHolder extends BaseViewHolder<CollectObjectBean> {
    private CollectObjectBean currentItem;
    private TextBean textBean;
    private Context hostContext;
    private TextView contentView;
    private TextView titleView;
    private ImageView selectView;
    private TextView timeView;
    private LinearLayout sourceLayout;

    /**
     * The context is kept because the click handler casts it to CollectListActivity to trigger the
     * reload.
     */
    public CollectTextHolder(Context context, final View view) {
        super(view);
        this.hostContext = context;
        this.contentView = view.findViewById(R.id.tv_content);
        this.titleView = view.findViewById(R.id.tv_title);
        this.timeView = view.findViewById(R.id.tv_time);
        this.selectView = view.findViewById(R.id.img_select);
        this.sourceLayout = view.findViewById(R.id.ll_source);

    }

    @Override
    protected void bindData(int rootPosition, List<CollectObjectBean> items) {

        currentItem = items.get(rootPosition);
        // The header shows only where CollectDateUtils.needsDateHeader says so, and is hidden
        // otherwise so a recycled view drops an earlier label; the date's dashes become slashes,
        // followed by the weekday text.
        if (CollectDateUtils.needsDateHeader(items, rootPosition)) {
            timeView.setVisibility(View.VISIBLE);
            String str = DateUtils.formatDate(currentItem.modifyDate, "yyyy-MM-dd").replace("-", "/") + " " + DateUtils.getChineseWeekDay(currentItem.modifyDate);
            timeView.setText(str);
        } else {
            timeView.setVisibility(View.GONE);
        }
        // Selection icons depend on the static CollectListActivity.fileSet.isList flag shared by
        // every holder; status chooses which icon appears.
        if (CollectListActivity.fileSet.isList) {
            selectView.setVisibility(View.VISIBLE);
            if (currentItem.status) {
                selectView.setImageResource(R.mipmap.icon_select);
            } else {
                selectView.setImageResource(R.mipmap.icon_select_none);
            }
        } else {
            selectView.setVisibility(View.GONE);
        }
        // The listener is reset on every bind. hostContext must be a CollectListActivity, and
        // loadDualLists runs only when the update succeeds.
        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the opposite of the item's current status, written against its
                // ids.
                if (CollectTable.getInstance().updateChecklist(items.get(rootPosition).ids, !items.get(rootPosition).status)) {
                    ((CollectListActivity) hostContext).loadDualLists();
                }
            }
        });
        // The whole entry is parsed from its data JSON on each bind.
        textBean = new com.google.gson.Gson().fromJson(currentItem.data, TextBean.class);
        // An empty or null content shows as an empty string, so a recycled view never keeps older
        // text.
        contentView.setText(TextUtils.isEmpty(textBean.content) ? "" : textBean.content);
        // The title row is hidden when there is no title, and shown with the text otherwise.
        if (TextUtils.isEmpty(textBean.title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(textBean.title);
        }
        // The source row is hidden on every bind whatever the entry holds.
        sourceLayout.setVisibility(View.GONE);


    }
}
