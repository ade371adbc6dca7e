/*
 * Shows the saved items of one collection set, passed in the intent under "file_set_info". The
 * items appear in one list or, when the set's isList flag is on, in two lists filled by separate
 * queries for the false and true groups. Each load rereads the items from CollectTable, drops
 * those whose non-empty url names a file that no longer exists, and copies the rest into the
 * adapters. The title bar opens a CollectControlPopup whose choices come back through
 * onOptionSelected: toggling the flag, deleting items or the set itself, or moving to another set.
 * Picking another set starts this page again with the new bean and closes the current one.
 */
package com.ellevio.www.android.activity.fileset;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.fileset.adapter.CollectObjectAdapter;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.base.HeaderFooterAdapter;
import com.ellevio.www.android.frame.config.DebugLogger;
import com.ellevio.www.android.frame.db.bean.CollectObjectBean;
import com.ellevio.www.android.frame.db.bean.FileSetBean;
import com.ellevio.www.android.frame.db.dao.CollectTable;
import com.ellevio.www.android.frame.db.dao.FolderSetTable;
import com.ellevio.www.android.frame.picker.CollectControlPopup;
import com.ellevio.www.android.frame.utils.ToastUtils;
import com.view.recyclerview.LoadMoreRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * ==收藏列表页面==
 */

public class CollectListActivity extends BaseActivity implements CollectControlPopup.OnOptionSelectedListener {

    /**
     * Static, so every instance of this page shares it; initData fills it from the intent and
     * onActivityResult replaces it with the chosen set.
     */
    public static FileSetBean fileSet;

    /**
     * titleBar
     */
    private LinearLayout titleBar;

    /**
     * 菜单按钮
     */
    private ImageView menuButton;

    private LoadMoreRecyclerView recyclerView;
    private LoadMoreRecyclerView secondRecyclerView;
    private CollectObjectAdapter itemAdapter;
    private CollectObjectAdapter secondAdapter;

    /**
     * Both load methods reuse it as a scratch holder while checking that each item's file still
     * exists.
     */
    private File currentFile;

    /**
     * 操作弹窗
     */
    private CollectControlPopup controlPopup;

    /**
     * Working copies that the load methods fill before copying them into the adapters; they are
     * created in afterInit, so the loads need afterInit to have run first.
     */
    List<CollectObjectBean> items;
    List<CollectObjectBean> subItems;


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        //标题栏
        titleBar = getRightLayout();
        //获取菜单按钮，并显示出来
        menuButton = (ImageView) titleBar.getChildAt(1);
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setImageResource(R.mipmap.icon_operation);

        // Cast without a null check: the rest of the page reads fileSet.name, ids, type and
        // isList, so the starting intent must carry this extra.
        fileSet = (FileSetBean) getIntent().getSerializableExtra("file_set_info");

        setTitleText(fileSet.name);

        //一级集合
        itemAdapter = new CollectObjectAdapter(this, null);
        //二级集合
        secondAdapter = new CollectObjectAdapter(this, null);

        // The popup reports each choice back to this activity through onOptionSelected.
        controlPopup = new CollectControlPopup(this);
        controlPopup.setListener(this);
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        /**第一个列表*/
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(itemAdapter);

        recyclerView.setNestedScrollingEnabled(false);

        /**第二个列表*/
        secondRecyclerView = findViewById(R.id.recycler1);
        secondRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        secondRecyclerView.setAdapter(secondAdapter);
        secondRecyclerView.setNestedScrollingEnabled(false);

    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);

        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each time the popup opens, its label for the display toggle follows the current
                // isList flag.
                controlPopup.setListButtonText(fileSet.isList);

                // When both lists are empty and the set's type is "tpav", the popup's delete entry
                // is reset. This matches option 13, which in that same case deletes the set record
                // instead of its items.
                if (itemAdapter.getData().size() == 0 && secondAdapter.getData().size() == 0
                        && fileSet.type.equals("tpav")) {
                    controlPopup.resetDeleteText();
                }
                controlPopup.show();
            }
        });

        recyclerView.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
            }
        });
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        super.afterInit(savedInstanceState);
        //根据分类ID加载收藏数据
        items = new ArrayList<>();
        subItems = new ArrayList<>();
        // isList chooses the layout: true shows two lists, false hides the second one.
        if (fileSet.isList) {
            //加载两组集合
            loadDualLists();
        } else {
            //加载一级集合
            loadSingleList();
        }
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.list_activity;
    }

    //加载一级集合
    public void loadSingleList() {
        //清除第一集合的数据
        items.clear();
        //根据分类ID查询收藏对象
        items.addAll(CollectTable.getInstance().queryByClassify(fileSet.ids, null));

        //检测url是否存在
        for (int i = 0; i < items.size(); i++) {
            // Items with an empty url are kept without any file check.
            if (!TextUtils.isEmpty(items.get(i).url)) {
                System.out.println(DebugLogger.getDebugInfo());

                currentFile = new File(items.get(i).url);
                if (!currentFile.exists()) {
                    // Removing shifts the later items down, so i-- makes the loop look at index i
                    // again. With [a, b, c] and b's file missing, b is removed at i = 1, i drops
                    // to 0, and the next pass checks c at index 1.
                    items.remove(i);
                    i--;
                }
            }
        }

        //隐藏第二个列表
        secondRecyclerView.setVisibility(View.GONE);
        // Emptied too, so the empty-set check sees no rows left from the checklist mode.
        secondAdapter.getData().clear();
        secondAdapter.notifyDataSetChanged();

        //显示第一个列表
        itemAdapter.getData().clear();
        // The adapter keeps its own list, so the filtered items are copied into it rather than
        // handing it the items list itself.
        itemAdapter.getData().addAll(items);
        itemAdapter.notifyDataSetChanged();
    }

    //加载两组集合
    public void loadDualLists() {
        //第一组集合
        items.clear();
        //第二组
        subItems.clear();

        //加载一级集合
        items.addAll(CollectTable.getInstance().queryByClassify(fileSet.ids, false));

        //检测url是否存在
        for (int i = 0; i < items.size(); i++) {
            if (!TextUtils.isEmpty(items.get(i).url)) {
                currentFile = new File(items.get(i).url);
                if (!currentFile.exists()) {
                    items.remove(i);
                    i--;
                }
            }
        }

        // The true query fills the second list, and its items go through the same missing-file
        // check as the first list.
        subItems.addAll(CollectTable.getInstance().queryByClassify(fileSet.ids, true));

        //检测url是否存在
        for (int i = 0; i < subItems.size(); i++) {
            if (!TextUtils.isEmpty(subItems.get(i).url)) {
                currentFile = new File(subItems.get(i).url);
                if (!currentFile.exists()) {
                    subItems.remove(i);
                    i--;
                }
            }
        }

        itemAdapter.getData().clear();
        itemAdapter.getData().addAll(items);
        itemAdapter.notifyDataSetChanged();

        // Made visible again because loadSingleList hides it when the set is shown as a single
        // list.
        secondRecyclerView.setVisibility(View.VISIBLE);
        secondAdapter.getData().clear();
        secondAdapter.getData().addAll(subItems);
        secondAdapter.notifyDataSetChanged();

    }

    @Override
    public void onOptionSelected(int option) {

        // The option codes come from CollectControlPopup; only 11, 13 and 14 are handled here, and
        // any other value does nothing.
        switch (option) {
            //切换列表显示方式
            case 11:
                // The stored flag is written first, and the in-memory bean flips only when the
                // table update succeeds, so the screen and the table stay in step. On failure the
                // lists stay as they are.
                if (FolderSetTable.getInstance().updateChecklist(fileSet.ids, !fileSet.isList)) {
                    fileSet.isList = !fileSet.isList;
                    if (fileSet.isList) {
                        loadDualLists();
                    } else {
                        loadSingleList();
                    }
                } else {
                    ToastUtils.show("修改失败");
                }
                break;

            //删除
            case 13:
                // Same test as the title bar click: an empty set of type "tpav" is removed as a
                // whole and the page closes. Otherwise every item filed under this set id is
                // deleted and the current layout is reloaded.
                if (itemAdapter.getData().size() == 0 && secondAdapter.getData().size() == 0
                        && fileSet.type.equals("tpav")) {
                    //删除分类
                    if (FolderSetTable.getInstance().deleteById(fileSet.ids)) {
                        ToastUtils.show("删除成功");
                        finish();

                    } else {
                        ToastUtils.show("删除失败");
                    }
                } else {
                    if (CollectTable.getInstance().deleteByClassify(fileSet.ids)) {
                        ToastUtils.show("删除成功");

                        if (fileSet.isList) {
                            loadDualLists();
                        } else {
                            loadSingleList();
                        }
                    } else {
                        ToastUtils.show("删除失败");
                    }
                }
                break;

            //选择其他分类
            case 14:
                // Opens the set picker for a result, passing action type 1, the current bean and
                // its type; the reply arrives in onActivityResult under request code 1000.
                Intent intent = new Intent(CollectListActivity.this, FileSetSelectActivity.class);
                intent.putExtra("action_type", 1);
                intent.putExtra("file_bean", fileSet);
                intent.putExtra("collect_data_type", fileSet.type);
                startActivityForResult(intent, 1000);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this result code is acted on, and the request code is not checked; the chosen set
        // comes back in the "requestContent" extra.
        if (resultCode == 178271446) {
            //获取FileSetBean类
            fileSet = (FileSetBean) data.getSerializableExtra("requestContent");
            //开启一个新页面，传入新的FileSetBean
            Intent newPage = new Intent(CollectListActivity.this, CollectListActivity.class);
            newPage.putExtra("file_set_info", fileSet);
            // A fresh page starts with the new bean and this one finishes, so only the page for
            // the chosen set remains open.
            startActivity(newPage);

            finish();
        }
    }
}
