/*
 * Adapter for a mixed list of CollectObjectBean items that picks a holder and a layout for each
 * row from the bean's type string. getItemViewType maps text, picture, audio and video to the
 * constants below. RecyclerView then passes that code back through onCreateViewHolder into
 * createItemHolder.
 */
package com.ellevio.www.android.activity.fileset.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.fileset.adapter.holder.CollectFormattedImageHolder;
import com.ellevio.www.android.activity.fileset.adapter.holder.CollectPhotoHolder;
import com.ellevio.www.android.activity.fileset.adapter.holder.CollectPictureHolder;
import com.ellevio.www.android.activity.fileset.adapter.holder.CollectTextHolder;
import com.ellevio.www.android.frame.base.BaseAdapter;
import com.ellevio.www.android.frame.base.BaseViewHolder;
import com.ellevio.www.android.frame.db.bean.CollectObjectBean;

import java.util.List;

public class CollectObjectAdapter extends BaseAdapter {

    /**
     * View-type codes. Any type string other than the four known ones maps to TYPE_UNKNOWN, which
     * is -1.
     */
    private final int TYPE_TEXT = 0;
    private final int TYPE_PICTURE = 1;
    private final int TYPE_AUDIO = 2;
    private final int TYPE_VIDEO = 3;
    private final int TYPE_UNKNOWN = -1;

    public CollectObjectAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public int getItemViewType(int position) {
        // Checks type in the order text, picture, audio, video. For example, a bean of type
        // "picture" gets 1 and one of type "note" gets -1. The type must be non-null, because
        // equals is called on it.
        return ((CollectObjectBean) data.get(position)).type.equals("text") ? TYPE_TEXT :
                ((CollectObjectBean) data.get(position)).type.equals("picture") ? TYPE_PICTURE :
                        ((CollectObjectBean) data.get(position)).type.equals("audio") ? TYPE_AUDIO :
                                ((CollectObjectBean) data.get(position)).type.equals("video") ? TYPE_VIDEO : TYPE_UNKNOWN;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates so that the per-type holder choice lives only in createItemHolder.
        return createItemHolder(parent, viewType);
    }

    @Override
    public BaseViewHolder createItemHolder(ViewGroup parent, int viewType) {
        BaseViewHolder<CollectObjectBean> holder = null;

        // Text rows use item_collect_text and picture rows use item_collect_image. Audio and video
        // rows both reuse the item_file_set layout but with different holders.
        switch (viewType) {
            case TYPE_TEXT:
                holder = new CollectTextHolder(context, inflater.inflate(R.layout.item_collect_text, parent, false));
                break;

            case TYPE_PICTURE:
                holder = new CollectFormattedImageHolder(context, inflater.inflate(R.layout.item_collect_image, parent, false));
                break;

            case TYPE_AUDIO:
                holder = new CollectPictureHolder(context,inflater.inflate(R.layout.item_file_set,parent,false));
                break;

            case TYPE_VIDEO:
                holder = new CollectPhotoHolder(context,inflater.inflate(R.layout.item_file_set,parent,false));
                break;
        }

        return holder;
    }
}
