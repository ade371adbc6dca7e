/*
 * Lets the user pick one of the collected pictures and returns that picture's file path. afterInit
 * creates the list and loads the picture-type rows from CollectTable, dropping local entries whose
 * file is gone. A tap resolves a path, either the stored local url or Fresco's cached file for a
 * remote image, then finishes with result 321 and the path in the get_img extra. The adapter is
 * created in initData and attached in initViews, so initData has to run first.
 */
package com.ellevio.www.android.activity.fileset;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.Gson;
import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.fileset.adapter.CollectImageAdapter;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.base.HeaderFooterAdapter;
import com.ellevio.www.android.frame.bean.home.ImageBean;
import com.ellevio.www.android.frame.db.bean.CollectObjectBean;
import com.ellevio.www.android.frame.db.dao.CollectTable;
import com.view.recyclerview.LoadMoreRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AllPictureListActivity extends BaseActivity {

    private LoadMoreRecyclerView recyclerView;
    private CollectImageAdapter adapter;
    /**
     * Stays null until afterInit creates it, so loadPictures cannot run before afterInit.
     */
    List<CollectObjectBean> pictures;
    private File file;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setTitleText("图片");
        // Starts with a null list; loadPictures later clears and refills adapter.getData() in
        // place instead of swapping in a new list.
        adapter = new CollectImageAdapter(this, null);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        recyclerView.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // The position indexes the adapter's data, which loadPictures filled with
                // CollectObjectBean rows.
                CollectObjectBean item = (CollectObjectBean) adapter.getData().get(position);
                if (item.type.equals("picture")) {
                    String path;
                    // An empty url marks a remote picture, whose ImageBean JSON in data supplies
                    // the url used as the cache key.
                    if (TextUtils.isEmpty(item.url)) {
                        Gson gson = new Gson();
                        ImageBean bean = gson.fromJson(item.data, ImageBean.class);
                        // remote image: use the file Fresco keeps in its disk cache
                        CacheKey cacheKey = new SimpleCacheKey( bean.url );
                        FileBinaryResource cache = (FileBinaryResource) Fresco.getImagePipelineFactory()
                                .getMainFileCache().getResource(cacheKey);
                        // If the image has no cached file (yet), the tap is ignored.
                        if (cache == null) {
                            return;
                        }
                        path = cache.getFile().getPath();
                    } else {
                        path = item.url;
                    }

                    Intent data = new Intent();
                    data.putExtra("get_img", path);
                    setResult(321, data);
                    finish();
                }
            }
        });
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        super.afterInit(savedInstanceState);
        pictures = new ArrayList<>();
        loadPictures();
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.list_activity;
    }

    public void loadPictures() {
        // Clearing first means repeated calls replace the rows instead of appending to them.
        pictures.clear();

        pictures.addAll(CollectTable.getInstance().queryByType("picture"));

        // drop local pictures whose file no longer exists
        for (int n = 0; n < pictures.size(); n++) {
            // Only rows with a local url are checked; rows without one are kept as they are.
            if (!TextUtils.isEmpty(pictures.get(n).url)) {
                file = new File(pictures.get(n).url);
                if (!file.exists()) {
                    pictures.remove(n);
                    // Stepping n back after a removal makes the next pass check the item that slid
                    // into index n. For example, with missing files at 2 and 3, removing 2 moves
                    // the old index 3 to 2, and that entry is then checked instead of skipped.
                    --n;
                }
            }
        }

        adapter.getData().clear();
        adapter.getData().addAll(pictures);
        adapter.notifyDataSetChanged();
    }
}
