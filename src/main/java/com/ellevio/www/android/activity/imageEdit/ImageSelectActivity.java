/*
 * Shows the user's collected pictures in a single-column list and hands a tapped one to the image
 * editor. afterInit reads every collect record of type "picture" into the adapter. On a tap, the
 * item's JSON is parsed into an ImageBean and resolved to a file on disk: local images use their
 * own path, and network images use Fresco's disk-cache file. That path goes to EditImageActivity
 * with a new output path. The adapter built in initData is attached in initViews, so initData must
 * run first.
 */
package com.ellevio.www.android.activity.imageEdit;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.imageEdit.adapter.PictureAdapter;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.base.HeaderFooterAdapter;
import com.ellevio.www.android.frame.bean.home.ImageBean;
import com.ellevio.www.android.frame.config.AppConfig;
import com.ellevio.www.android.frame.db.bean.CollectObjectBean;
import com.ellevio.www.android.frame.db.dao.CollectTable;
import com.view.recyclerview.LoadMoreRecyclerView;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.util.ArrayList;
import java.util.List;

public class ImageSelectActivity extends BaseActivity {

    private LoadMoreRecyclerView recyclerView;

    private PictureAdapter adapter;

    /**
     * Holds a copy of the records loaded in afterInit, while clicks read from the adapter's own
     * list.
     */
    private List<CollectObjectBean> collectList;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setTitleText("收藏夹图片");
        adapter = new PictureAdapter(this, null);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        recyclerView = findViewById(R.id.recycler);
        // A grid with a single span, so pictures are laid out one per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        recyclerView.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                String path;
                // position indexes the adapter's list of CollectObjectBean records, whose data
                // field holds the ImageBean as JSON.
                ImageBean data = new Gson().fromJson(((CollectObjectBean) adapter.getData().get(position)).data, ImageBean.class);
                if (data.isLoc) {
                    path  = data.url;
                } else {
                    // 从磁盘缓存中取出网络图片的本地文件
                    com.facebook.binaryresource.FileBinaryResource resource = (com.facebook.binaryresource.FileBinaryResource) com.facebook.drawee.backends.pipeline.Fresco.getImagePipelineFactory().getMainFileCache()
                            .getResource(new com.facebook.cache.common.SimpleCacheKey(data.url));
                    // A network image that Fresco has not yet cached on disk has no file to edit,
                    // so the tap is silently ignored.
                    if (resource == null || resource.getFile().getPath() == null) {
                        return;
                    } else {
                        path = resource.getFile().getPath();
                    }
                }
                // The output file is named after the current time in milliseconds, for example
                // imageDir + "/1700000000000.png", so each edit gets a new file.
                EditImageActivity.a(ImageSelectActivity.this, path, AppConfig.imageDir + "/" + System.currentTimeMillis() + ".png",9, data);
            }
        });
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        super.afterInit(savedInstanceState);
        collectList = new ArrayList<>();
        // Records are appended to the adapter's list, not swapped in, so the list holds whatever
        // it had plus everything stored under the "picture" type.
        collectList.addAll(CollectTable.getInstance().queryByType("picture"));
        adapter.getData().addAll(collectList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_image_select;
    }

}
