/*
 * Shows the saved pictures of one collection set as date groups, in one list or, when isList is
 * on, in two lists filled by the false and true queries. Grouping walks the queried items in order
 * and opens a new group wherever CollectDateUtils.needsDateHeader reports one, appending every
 * other item to the group opened last. The adapters receive the lists of groups rather than the
 * items. The popup adds grid options; the chosen count is kept in the static spanCount and handed
 * back to the popup each time it opens. Choosing another set reopens this page for a picture set
 * and the plain list page for any other type.
 */
package com.ellevio.www.android.activity.fileset;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.fileset.adapter.FeaturePictureAdapter;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.db.bean.CollectObjectBean;
import com.ellevio.www.android.frame.db.bean.FileSetBean;
import com.ellevio.www.android.frame.db.dao.CollectTable;
import com.ellevio.www.android.frame.db.dao.FolderSetTable;
import com.ellevio.www.android.frame.picker.CollectControlPopup;
import com.ellevio.www.android.frame.utils.ToastUtils;
import com.view.recyclerview.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * ==图片收藏列表页面==
 */

public class CollectListPictureActivity extends BaseActivity implements CollectControlPopup.OnOptionSelectedListener {
    //传过来的数据
    public static FileSetBean fileSet;

    /**
     * titleBar
     */
    private LinearLayout titleBar;

    /**
     * 菜单图片
     */
    private ImageView menuButton;

    private LoadMoreRecyclerView recyclerView;
    private LoadMoreRecyclerView secondRecyclerView;
    private FeaturePictureAdapter adapter;
    private FeaturePictureAdapter secondAdapter;

    /**
     * 操作弹窗
     */
    private CollectControlPopup controlPopup;

    /**
     * Static and public, so all instances share it; reload resets it to 3 and options 2 to 5
     * overwrite it.
     */
    public static int spanCount = 3;

    List<CollectObjectBean> items;
    List<CollectObjectBean> subItems;
    /**
     * Each inner list is one date group; groups feeds the first adapter and subGroups the second.
     */
    ArrayList<List<CollectObjectBean>> groups;
    ArrayList<List<CollectObjectBean>> subGroups;
    /**
     * The group being filled while the items are walked; the else branches of the grouping loops
     * append to it.
     */
    List<CollectObjectBean> currentGroup;

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        //标题栏
        titleBar = getRightLayout();
        //获取菜单按钮，并显示出来
        menuButton = (ImageView) titleBar.getChildAt(1);
        menuButton.setVisibility(View.VISIBLE);
        menuButton.setImageResource(R.mipmap.icon_operation);
        adapter = new FeaturePictureAdapter(this, null);
        secondAdapter = new FeaturePictureAdapter(this, null);
        //获取上一个页面传来的数据
        fileSet = (FileSetBean) getIntent().getSerializableExtra("file_set_info");

        controlPopup = new CollectControlPopup(this);
        // Enables the grid-size choices that onOptionSelected handles as options 2 to 5.
        controlPopup.showGridOptions();
        controlPopup.setListener(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        //第一集合
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);

        //第二集合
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
                controlPopup.setListButtonText(fileSet.isList);
                // Unlike the plain list page, nothing resets the delete entry here, and option 13
                // always deletes items rather than the set.
                controlPopup.showWithOption(spanCount);
            }
        });
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        super.afterInit(savedInstanceState);
        //根据分类ID加载收藏数据
        items = new ArrayList<>();
        subItems = new ArrayList<>();
        groups = new ArrayList<>();
        subGroups = new ArrayList<>();
        // reload needs these lists to exist, so it runs only after they are created.
        reload();
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.list_activity;
    }

    private void reload() {
        // Every reload starts again from 3 columns, whatever the last choice was.
        spanCount = 3;
        setTitleText(fileSet.name);
        if (fileSet.isList) {
            loadDualGroups();
        } else {
            loadSingleGroups();
        }
    }

    //加载单个集合
    public void loadSingleGroups() {
        //清除集合中的数据
        items.clear();
        groups.clear();
        //根据分类ID查询所有收藏对象
        items.addAll(CollectTable.getInstance().queryByClassify(fileSet.ids, null));

        //按日期分组
        for (int i = 0; i < items.size(); i++) {
            // When needsDateHeader is true at index i, a new group starts; otherwise the item
            // joins the group opened last. If it reports true at indexes 0 and 2 of three items,
            // the result is two groups: [item0, item1] and [item2].
            if (CollectDateUtils.needsDateHeader(items, i)) {
                currentGroup = new ArrayList<>();
                currentGroup.add(items.get(i));
                groups.add(currentGroup);
            } else {
                currentGroup.add(items.get(i));
            }
        }

        // Hidden in single mode; loadDualGroups makes it visible again.
        secondRecyclerView.setVisibility(View.GONE);
        adapter.getData().clear();
        adapter.getData().addAll(groups);
        adapter.notifyDataSetChanged();

    }

    //加载两组集合
    public void loadDualGroups() {
        //第一组集合
        items.clear();
        //第二组集合
        subItems.clear();
        groups.clear();
        subGroups.clear();

        //加载第一组集合
        items.addAll(CollectTable.getInstance().queryByClassify(fileSet.ids, false));

        for (int i = 0; i < items.size(); i++) {
            if (CollectDateUtils.needsDateHeader(items, i)) {
                currentGroup = new ArrayList<>();
                currentGroup.add(items.get(i));
                groups.add(currentGroup);
            } else {
                currentGroup.add(items.get(i));
            }
        }

        // Cleared so the second walk never appends to a group of the first list; this means the
        // first subItem must open a group.
        currentGroup = null;

        //查询第二组集合
        subItems.addAll(CollectTable.getInstance().queryByClassify(fileSet.ids, true));

        for (int i = 0; i < subItems.size(); i++) {
            if (CollectDateUtils.needsDateHeader(subItems, i)) {
                currentGroup = new ArrayList<>();
                currentGroup.add(subItems.get(i));
                subGroups.add(currentGroup);
            } else {
                currentGroup.add(subItems.get(i));
            }
        }

        adapter.getData().clear();
        adapter.getData().addAll(groups);
        adapter.notifyDataSetChanged();

        secondRecyclerView.setVisibility(View.VISIBLE);
        secondAdapter.getData().clear();
        secondAdapter.getData().addAll(subGroups);
        secondAdapter.notifyDataSetChanged();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this result code is acted on; the new bean is read from "requestContent".
        if (resultCode == 178271446) {
            //获取FileSetBean类
            fileSet = (FileSetBean) data.getSerializableExtra("requestContent");
            //开启一个新页面，传入新的FileSetBean
            // A picture set opens in this page again, any other set in the plain list page.
            Intent newPage = new Intent(CollectListPictureActivity.this,
                    "picture".equals(fileSet.type) ? CollectListPictureActivity.class : CollectListActivity.class);
            newPage.putExtra("file_set_info", fileSet);
            startActivity(newPage);

            // Finishing leaves only the newly started page for the chosen set.
            finish();
        }
    }

    @Override
    public void onOptionSelected(int option) {
        // Options 2 to 5 store the option value itself as the column count and rebind both
        // adapters, so choosing 4 sets spanCount to 4.
        switch (option) {
            //更改显示数量
            case 2:
                spanCount = option;
                adapter.notifyDataSetChanged();
                secondAdapter.notifyDataSetChanged();
                break;
            case 3:
                spanCount = option;
                adapter.notifyDataSetChanged();
                secondAdapter.notifyDataSetChanged();
                break;
            case 4:
                spanCount = option;
                adapter.notifyDataSetChanged();
                secondAdapter.notifyDataSetChanged();
                break;
            case 5:
                spanCount = option;
                adapter.notifyDataSetChanged();
                secondAdapter.notifyDataSetChanged();

                break;

            //切换列表显示方式
            case 11:
                // The flag flips in memory only after the table update succeeds, and then the
                // grouped lists are rebuilt for the new mode.
                if (FolderSetTable.getInstance().updateChecklist(fileSet.ids, !fileSet.isList)) {
                    //更改文件夹属性
                    fileSet.isList = !fileSet.isList;
                    if (fileSet.isList) {
                        loadDualGroups();
                    } else {
                        loadSingleGroups();
                    }

                } else {
                    ToastUtils.show("修改失败");
                }
                break;

            //删除
            case 13:
                // Deletes every item filed under this set id and then rebuilds the current mode;
                // the set record itself stays.
                if (CollectTable.getInstance().deleteByClassify(fileSet.ids)) {
                    ToastUtils.show("删除成功");
                    if (fileSet.isList) {
                        loadDualGroups();
                    } else {
                        loadSingleGroups();
                    }
                } else {
                    ToastUtils.show("删除失败");
                }
                break;

            //选择其他分类
            case 14:
                // Same picker request as the plain list page: action type 1, the current bean and
                // its type, with request code 1000.
                Intent intent = new Intent(CollectListPictureActivity.this, FileSetSelectActivity.class);
                intent.putExtra("action_type", 1);
                intent.putExtra("file_bean", fileSet);
                intent.putExtra("collect_data_type", fileSet.type);
                startActivityForResult(intent, 1000);

                break;

            default:
                break;
        }
    }
}
