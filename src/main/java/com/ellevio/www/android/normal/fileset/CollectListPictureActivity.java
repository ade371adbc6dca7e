/*
 * Shows a collection set as rows of objects, starting a new row wherever
 * CollectGroupHelper.isGroupStart returns true. The rows go into one list, or into two lists when
 * fileSetInfo.isList is true. The static columnCount is reset to 3 on each initData and set by
 * menu actions 2–5, which refresh both adapters without reloading. Both the column count and the
 * list mode are passed to the ActionPresenter on every toolbar tap. A result from
 * FileSetSelectActivity reopens the returned set, either on this page or on CollectListActivity
 * depending on its type, and this instance then finishes.
 */
package com.ellevio.www.android.normal.fileset;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.base.BaseRecyclerAdapter;
import com.ellevio.www.android.frame.db.manager.CollectManager;
import com.ellevio.www.android.frame.db.manager.FileSetManager;
import com.ellevio.www.android.frame.db.bean.CollectObjectBean;
import com.ellevio.www.android.frame.db.bean.FileSetBean;
import com.ellevio.www.android.frame.dialog.ActionPresenter;
import com.ellevio.www.android.frame.utils.ToastUtils;
import com.ellevio.www.android.frame.view.recyclerview.LoadMoreRecyclerView;
import com.ellevio.www.android.normal.fileset.adapter.CollectGroupAdapter;

import java.util.ArrayList;
import java.util.List;

public class CollectListPictureActivity extends BaseActivity implements ActionPresenter.ActionListener {

    List<CollectObjectBean> objectList;
    List<CollectObjectBean> secondObjectList;
    /**
     * Each inner list is one row: a run of consecutive objects that starts at a group start. rows
     * feeds adapter and secondRows feeds secondAdapter.
     */
    ArrayList<List<CollectObjectBean>> rows, secondRows;
    /**
     * The row currently being filled during a grouping pass. It persists across loop iterations,
     * so objects that do not start a group are appended to the row opened last.
     */
    List<CollectObjectBean> currentRow;

    /** 文件夹内容列表 */
    private LoadMoreRecyclerView recycler;
    private LoadMoreRecyclerView secondRecycler;
    private CollectGroupAdapter adapter;
    private CollectGroupAdapter secondAdapter;
    /** 文件夹信息 */
    public static FileSetBean fileSetInfo;
    private LinearLayout toolbar;
    private ImageView toolbarIcon;

    private ActionPresenter presenter;
    /**
     * Static, so the value is shared across instances and survives between them. refreshView sets
     * it back to 3 each time the page loads its data.
     */
    public static int columnCount = 3;

    @Override
    protected int getLayoutId() {
        return R.layout.list_activity;
    }

    @Override
    protected void setupToolbar(Bundle savedInstanceState) {
        super.setupToolbar(savedInstanceState);
        toolbar = getToolbarLayout();
        toolbarIcon = (ImageView) toolbar.getChildAt(1);
        toolbarIcon.setVisibility(View.VISIBLE);
        toolbarIcon.setImageResource(R.mipmap.icon_operation);
        adapter = new CollectGroupAdapter(this, null);
        secondAdapter = new CollectGroupAdapter(this, null);
        fileSetInfo = (FileSetBean) getIntent().getSerializableExtra("file_set_info");
        presenter = new ActionPresenter(this);
        // Default actions are added once here. A toolbar tap updates the list mode and column mode
        // and shows the menu.
        presenter.addDefaultActions();
        presenter.setActionListener(this);
    }

    /**
     * Called only from initData. It resets the column count and the title, then loads in the mode
     * stored on the set.
     */
    private void refreshView() {
        columnCount = 3;
        setToolbarTitle(fileSetInfo.name);
        if (fileSetInfo.isList)
            loadDualGroupedItems();
        else
            loadGroupedItems();
    }

    @Override
    public void onActionSelected(int actionId) {
        switch (actionId) {
            case 2:
            case 3:
            case 4:
            case 5:
                // The action id itself becomes the column count, so action 4 gives columnCount 4.
                // The adapters are refreshed over their existing rows, and no query runs.
                columnCount = actionId;
                adapter.refresh();
                secondAdapter.refresh();
                break;
            case 13:
                // Delete here always removes the set's objects and never the set itself, then
                // reloads in the current mode.
                if (CollectManager.getInstance().deleteObjects(fileSetInfo.ids)) {
                    ToastUtils.show("删除成功");
                    if (fileSetInfo.isList)
                        loadDualGroupedItems();
                    else
                        loadGroupedItems();
                } else {
                    ToastUtils.show("删除失败");
                }
                break;
            case 11:
                // The stored mode is written first, and the local flag is flipped only if the
                // write succeeds.
                if (FileSetManager.getInstance().setListMode(fileSetInfo.ids, !fileSetInfo.isList)) {
                    fileSetInfo.isList = !fileSetInfo.isList;
                    if (fileSetInfo.isList) {
                        loadDualGroupedItems();
                    } else {
                        loadGroupedItems();
                    }
                } else {
                    ToastUtils.show("修改失败");
                }
                break;
            case 14:
                // Request code 1000 is sent, but the result is matched on its result code alone.
                Intent intent = new Intent(CollectListPictureActivity.this, FileSetSelectActivity.class);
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
                presenter.setListMode(fileSetInfo.isList);
                presenter.setColumnMode(columnCount);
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
        // The lists are created here, before refreshView, because the load methods clear and fill
        // them.
        objectList = new ArrayList<>();
        secondObjectList =  new ArrayList<>();
        rows = new ArrayList<>();
        secondRows = new ArrayList<>();
        refreshView();
    }

    public void loadGroupedItems() {
        objectList.clear();
        rows.clear();
        objectList.addAll(CollectManager.getInstance().queryObjects(fileSetInfo.ids, null));
        for (int i = 0; i < objectList.size(); i++) {
            if (CollectGroupHelper.isGroupStart(objectList, i)) {//新分组开始时新建一行，否则加入当前行
                // Example: with four objects where isGroupStart is true at indices 0 and 2, rows
                // becomes [[o0, o1], [o2, o3]].
                currentRow = new ArrayList<>();
                currentRow.add(objectList.get(i));
                rows.add(currentRow);
            } else {
                currentRow.add(objectList.get(i));
            }
        }
        // Only hidden. Its adapter data is not touched in this mode.
        secondRecycler.setVisibility(View.GONE);
        adapter.getData().clear();
        adapter.getData().addAll(rows);
        adapter.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Switches on resultCode only, and codes other than 178271446 are ignored. data must then
        // be non-null.
        switch (resultCode) {
            case 178271446:
                fileSetInfo = (FileSetBean) data.getSerializableExtra("requestContent");
                // For 178271446 the returned set is opened, a picture set in this page and any
                // other in CollectListActivity, and this activity finishes.
                Intent intent = new Intent(CollectListPictureActivity.this,
                        "picture".equals(fileSetInfo.type) ? CollectListPictureActivity.class : CollectListActivity.class);
                intent.putExtra("file_set_info", fileSetInfo);
                startActivity(intent);
                CollectListPictureActivity.this.finish();
                break;
        }
    }

    public void loadDualGroupedItems() {
        objectList.clear();
        secondObjectList.clear();
        rows.clear();
        secondRows.clear();
        objectList.addAll(CollectManager.getInstance().queryObjects(fileSetInfo.ids, false));
        for (int i = 0; i < objectList.size(); i++) {
            if (CollectGroupHelper.isGroupStart(objectList, i)) {
                currentRow = new ArrayList<>();
                currentRow.add(objectList.get(i));
                rows.add(currentRow);
            } else {
                currentRow.add(objectList.get(i));
            }
        }
        // Cleared between the two passes, so the second pass starts from no open row rather than
        // from the first list's last row.
        currentRow = null;
        secondObjectList.addAll(CollectManager.getInstance().queryObjects(fileSetInfo.ids, true));
        for (int i = 0; i < secondObjectList.size(); i++) {
            if (CollectGroupHelper.isGroupStart(secondObjectList, i)) {
                currentRow = new ArrayList<>();
                currentRow.add(secondObjectList.get(i));
                secondRows.add(currentRow);
            } else {
                currentRow.add(secondObjectList.get(i));
            }
        }
        // Each adapter's data is replaced with whole rows, not single objects.
        adapter.getData().clear();
        adapter.getData().addAll(rows);
        adapter.refresh();
        secondRecycler.setVisibility(View.VISIBLE);
        secondAdapter.getData().clear();
        secondAdapter.getData().addAll(secondRows);
        secondAdapter.refresh();
    }

}
