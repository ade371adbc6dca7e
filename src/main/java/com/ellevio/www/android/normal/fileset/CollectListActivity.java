/*
 * Shows the contents of one collection set, received as "file_set_info" in the intent and kept in
 * the static fileSetInfo, either in one list or, when fileSetInfo.isList is true, in two lists
 * filled from queryObjects with false and with true. setupToolbar creates both adapters and reads
 * fileSetInfo, and initViews and initData use them, so both depend on it having run first. A
 * toolbar tap shows an ActionPresenter menu, and the chosen id comes back to onActionSelected.
 * That method deletes entries or the whole set, toggles the list mode, or opens
 * FileSetSelectActivity, whose result restarts this page with the returned set. Each load drops
 * entries whose url names a local file that no longer exists.
 */
package com.ellevio.www.android.normal.fileset;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.base.BaseRecyclerAdapter;
import com.ellevio.www.android.frame.common.AppLogger;
import com.ellevio.www.android.frame.db.manager.CollectManager;
import com.ellevio.www.android.frame.db.manager.FileSetManager;
import com.ellevio.www.android.frame.db.bean.CollectObjectBean;
import com.ellevio.www.android.frame.db.bean.FileSetBean;
import com.ellevio.www.android.frame.dialog.ActionPresenter;
import com.ellevio.www.android.frame.utils.ToastUtils;
import com.ellevio.www.android.frame.view.recyclerview.LoadMoreRecyclerView;
import com.ellevio.www.android.normal.fileset.adapter.CollectObjectAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件夹内容列表页面
 */
public class CollectListActivity extends BaseActivity implements ActionPresenter.ActionListener {

    /**
     * Holds the first list (or the only one in single mode) after file filtering. Its contents are
     * copied into adapter's data, so changing this list alone does not change what is shown.
     */
    List<CollectObjectBean> objectList;
    /**
     * Holds the objects from queryObjects(ids, true), used only in dual mode and copied into
     * secondAdapter.
     */
    List<CollectObjectBean> secondObjectList;
    /** 文件夹内容列表 */
    private LoadMoreRecyclerView recycler;
    private LoadMoreRecyclerView secondRecycler;
    private CollectObjectAdapter adapter;
    private CollectObjectAdapter secondAdapter;
    /** 文件夹信息 */
    public static FileSetBean fileSetInfo;

    private LinearLayout toolbar;
    private ImageView toolbarIcon;

    private ActionPresenter presenter;
    /**
     * Scratch value used only while the load loops test whether each url still exists on disk.
     */
    private File currentFile;

    @Override
    protected int getLayoutId() {
        return R.layout.list_activity;
    }

    @Override
    protected void setupToolbar(Bundle savedInstanceState) {
        super.setupToolbar(savedInstanceState);
        toolbar = getToolbarLayout();
        // Child 1 of the toolbar layout is assumed to be an ImageView, so this cast depends on the
        // toolbar layout's child order.
        toolbarIcon = (ImageView) toolbar.getChildAt(1);
        toolbarIcon.setVisibility(View.VISIBLE);
        toolbarIcon.setImageResource(R.mipmap.icon_operation);
        // Reading the extra overwrites the static field, which every instance of this page shares.
        // A missing extra leaves it null, and the next line then fails.
        fileSetInfo = (FileSetBean) getIntent().getSerializableExtra("file_set_info");
        setToolbarTitle(fileSetInfo.name);
        // Both adapters start with null data and are attached in initViews. They are filled later
        // through getData() by the load methods.
        adapter = new CollectObjectAdapter(this, null);
        secondAdapter = new CollectObjectAdapter(this, null);
        presenter = new ActionPresenter(this);
        presenter.setActionListener(this);
    }

    @Override
    public void onActionSelected(int actionId) {
        switch (actionId) {
            case 13:
                // The whole set is deleted only when both adapters are empty and the type is
                // "tpav", the same test that adds the delete action at toolbar tap. Otherwise only
                // the set's objects are deleted and the current mode is reloaded.
                if (adapter.getData().size() == 0 && secondAdapter.getData().size() == 0 && fileSetInfo.type.equals("tpav")) {
                    if (FileSetManager.getInstance().deleteFileSet(fileSetInfo.ids)) {
                        ToastUtils.show("删除成功");
                        finish();
                    } else {
                        ToastUtils.show("删除失败");
                    }
                } else if (CollectManager.getInstance().deleteObjects(fileSetInfo.ids)) {
                    ToastUtils.show("删除成功");
                    // Reloads in whichever mode is active, so the lists show what remains after
                    // the delete.
                    if (fileSetInfo.isList)
                        loadDualLists();
                    else
                        loadSingleList();
                } else {
                    ToastUtils.show("删除失败");
                }
                break;
            case 11:
                // The stored mode is written first. The in-memory flag is flipped only when the
                // write succeeds, so a failed write leaves the page in its old mode.
                if (FileSetManager.getInstance().setListMode(fileSetInfo.ids, !fileSetInfo.isList)) {
                    fileSetInfo.isList = !fileSetInfo.isList;
                    if (fileSetInfo.isList) {
                        loadDualLists();
                    } else {
                        loadSingleList();
                    }
                } else {
                    ToastUtils.show("修改失败");
                }
                break;
            case 14:
                // Opens the selector with request code 1000. onActivityResult switches only on the
                // result code, so the request code is not checked there.
                Intent intent = new Intent(CollectListActivity.this, FileSetSelectActivity.class);
                intent.putExtra("action_type", 1);
                intent.putExtra("file_bean", fileSetInfo);
                intent.putExtra("collect_data_type", fileSetInfo.type);
                startActivityForResult(intent, 1000);
                break;
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        recycler = (LoadMoreRecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        // Nested scrolling is turned off on both lists, so neither passes its scroll on to a
        // nested-scrolling parent.
        recycler.setNestedScrollingEnabled(false);
        secondRecycler = (LoadMoreRecyclerView) findViewById(R.id.recycler1);
        secondRecycler.setLayoutManager(new LinearLayoutManager(this));
        secondRecycler.setAdapter(secondAdapter);
        secondRecycler.setNestedScrollingEnabled(false);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        toolbar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter is told the current mode on every tap, because action 11 can
                // change it between taps.
                presenter.setListMode(fileSetInfo.isList);
                if (adapter.getData().size() == 0 && secondAdapter.getData().size() == 0 && fileSetInfo.type.equals("tpav"))
                    presenter.addDeleteAction();
                presenter.show();
            }
        });

        //列表item的点击事件
        recycler.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder itemHolder, int position) {
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        objectList = new ArrayList<>();
        secondObjectList = new ArrayList<>();
        if (fileSetInfo.isList)
            loadDualLists();
        else
            loadSingleList();
    }

    /**
     * Single mode: loads all objects with a null filter and drops any whose url names a local file
     * that no longer exists. Entries with an empty url are kept. The second list is hidden and
     * emptied.
     */
    public void loadSingleList() {
        objectList.clear();
        objectList.addAll(CollectManager.getInstance().queryObjects(fileSetInfo.ids, null));
        //移除本地文件已不存在的条目
        for (int i = 0; i < objectList.size(); i++) {
            if (!TextUtils.isEmpty(objectList.get(i).url)) {
                System.out.println(AppLogger.getLogPath());
                currentFile = new File(objectList.get(i).url);
                if (!currentFile.exists()) {
                    // After a removal the next element shifts into index i, so i is stepped back.
                    // For [a, b, c] with a missing, i becomes -1 and then 0, and b is tested next
                    // instead of being skipped.
                    objectList.remove(i);
                    i--;
                }
            }
        }
        secondRecycler.setVisibility(View.GONE);
        // Emptied too, so the empty-set check sees no rows left from dual mode.
        secondAdapter.getData().clear();
        secondAdapter.refresh();
        adapter.getData().clear();
        adapter.getData().addAll(objectList);
        adapter.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 178271446 is handled, and any other result is ignored. data must then
        // be non-null and carry "requestContent".
        switch (resultCode) {
            case 178271446:
                fileSetInfo = (FileSetBean) data.getSerializableExtra("requestContent");
                Intent intent = new Intent(CollectListActivity.this, CollectListActivity.class);
                intent.putExtra("file_set_info", fileSetInfo);
                // A new instance is started with the returned set and this one finishes, rather
                // than reloading this page in place.
                startActivity(intent);
                CollectListActivity.this.finish();
                break;
        }
    }

    /**
     * Dual mode puts queryObjects(ids, false) in the first list and queryObjects(ids, true) in the
     * second. Each list drops entries whose non-empty url names a missing file, using the same
     * index step-back as loadSingleList.
     */
    public void loadDualLists() {
        objectList.clear();
        secondObjectList.clear();
        objectList.addAll(CollectManager.getInstance().queryObjects(fileSetInfo.ids, false));
        for (int i = 0; i < objectList.size(); i++) {
            if (!TextUtils.isEmpty(objectList.get(i).url)) {

                currentFile = new File(objectList.get(i).url);
                if (!currentFile.exists()) {
                    objectList.remove(i);
                    i--;
                }
            }
        }
        secondObjectList.addAll(CollectManager.getInstance().queryObjects(fileSetInfo.ids, true));
        for (int i = 0; i < secondObjectList.size(); i++) {
            if (!TextUtils.isEmpty(secondObjectList.get(i).url)) {

                currentFile = new File(secondObjectList.get(i).url);
                if (!currentFile.exists()) {
                    secondObjectList.remove(i);
                    i--;
                }
            }
        }
        adapter.getData().clear();
        adapter.getData().addAll(objectList);
        adapter.refresh();
        // Made visible again, because loadSingleList hides it.
        secondRecycler.setVisibility(View.VISIBLE);
        secondAdapter.getData().clear();
        secondAdapter.getData().addAll(secondObjectList);
        secondAdapter.refresh();
    }
}
