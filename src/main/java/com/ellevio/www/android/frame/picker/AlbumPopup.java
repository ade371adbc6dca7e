/*
 * Bottom sheet that lists plain text items and reports which row was tapped. The caller chains
 * setListener and setItems, then calls initAndShow. The base class is told not to build its view
 * in the constructor, so the adapter made by setItems already exists when onContentViewCreated
 * attaches it to the list. A tap on a row reports its index and then closes the sheet with
 * animation.
 */
package com.ellevio.www.android.frame.picker;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.HeaderFooterAdapter;
import com.ellevio.www.android.frame.picker.text.PopupTextAdapter;
import com.view.recyclerview.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AlbumPopup extends BasePopupWindow {

    /**
     * @uml.property  name="cancelButton"
     * @uml.associationEnd
     */
    private TextView cancelButton;

    /**
     * @uml.property  name="items"
     */
    private List<String> items = new ArrayList<String>();
    /**
     * @uml.property  name="listener"
     * @uml.associationEnd
     */

    private OnAlbumItemListener listener;
    /**
     * @uml.property  name="adapter"
     * @uml.associationEnd
     */
    private PopupTextAdapter adapter;
    /**
     * @uml.property  name="recyclerView"
     * @uml.associationEnd
     */
    private LoadMoreRecyclerView recyclerView;

    /**
     * <p>描述：选择文件popup</p>
     */
    public AlbumPopup(Activity activity) {
        // autoInit is false because onContentViewCreated needs the adapter from setItems; building
        // the view in the base constructor would attach a null adapter.
        super(activity, R.layout.pop_album, false);
    }

    /**
     * <p>描述：设置监听</p>
     */
    public AlbumPopup setListener(OnAlbumItemListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * <p>描述：设置检索列表</p>
     */
    public AlbumPopup setItems(String... items) {
        // The item list is cleared and refilled in place, so a list returned earlier by getItems
        // sees the new contents.
        this.items.clear();
        Collections.addAll(this.items, items);
        // The new adapter reaches the screen only through onContentViewCreated, so call this
        // before initAndShow; calling it later replaces the field but leaves the list showing the
        // old adapter.
        adapter = new PopupTextAdapter(activity, this.items);
        return this;
    }

    @Override
    protected void onContentViewCreated(View contentView) {
        recyclerView = contentView.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The adapter must be set when this runs; passing the items from setItems is the only
        // place it is created.
        recyclerView.setAdapter(adapter);
        recyclerView.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // With no listener set, a row tap does nothing and the sheet stays open; with one,
                // the listener gets the zero-based row index and the sheet then closes.
                if (listener != null) {
                    listener.onItemClick(position);
                    dismissWithAnimation();
                }
            }
        });

        cancelButton = contentView.findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithAnimation();
            }
        });
    }

    /**
     * @uml.property  name="items"
     */
    public List<String> getItems() {
        // Returns the live backing list, not a copy, so changes made through it affect what
        // setItems later clears.
        return items;
    }

    /**
     * Builds the view with init and then shows it, so it must run after setItems; calling it again
     * inflates a fresh layout and runs onContentViewCreated again.
     */
    public void initAndShow() {
        init();
        show();
    }

    /**
     * <p>描述：选择文件监听</p>
     */
    public interface OnAlbumItemListener {
        public void onItemClick(int position);
    }
}
