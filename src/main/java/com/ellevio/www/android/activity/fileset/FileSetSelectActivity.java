/*
 * Shows the user's folders in a four-column grid and lets the user pick one. If action_type is 1,
 * the pick reassigns collected objects from the folder passed as file_bean to the picked folder.
 * Otherwise the pick collects the text or picture item passed as collect_data. Folders come from
 * FolderSetTable, filtered by the collected data type plus "tpav", and are reloaded when the
 * add-folder screen returns result 2004. Tapping a folder stores it in targetFileSet and asks for
 * confirmation through a shared AlertDialog.Builder. Confirming runs collectToFileSet or
 * moveToFileSet, each of which writes to CollectTable.
 */
package com.ellevio.www.android.activity.fileset;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.fileset.adapter.FileSetGridAdapter;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.base.HeaderFooterAdapter;
import com.ellevio.www.android.frame.bean.home.ImageBean;
import com.ellevio.www.android.frame.bean.home.TextBean;
import com.ellevio.www.android.frame.db.bean.CollectObjectBean;
import com.ellevio.www.android.frame.db.bean.FileSetBean;
import com.ellevio.www.android.frame.db.dao.CollectTable;
import com.ellevio.www.android.frame.db.dao.FolderSetTable;
import com.ellevio.www.android.frame.utils.ToastUtils;
import com.view.recyclerview.LoadMoreRecyclerView;

import java.util.ArrayList;

public class FileSetSelectActivity extends BaseActivity {

    /**
     * Source folder for move mode, read from the file_bean extra only when a folder is tapped.
     */
    private FileSetBean fileBean;
    /**
     * Folder types to list: the collected data type and "tpav", built in afterInit.
     */
    private String[] searchTypes;
    /**
     * A value of 1 selects move mode. Any other value, including the default 0, selects collect
     * mode.
     */
    private int actionType;
    private String collectDataType;
    private TextBean textData;
    private ImageBean imageData;

    private LoadMoreRecyclerView recyclerView;

    private LinearLayout titleBar;
    private FileSetGridAdapter adapter;
    /**
     * Folder last tapped in the grid. Both confirm actions read it, so the click handler must set
     * it before either one runs.
     */
    private FileSetBean targetFileSet;
    private AlertDialog.Builder dialogBuilder;

    /**
     * Clears and refills the adapter's own list in place, so the adapter keeps the same data
     * reference; notifyDataSetChanged then redraws every cell.
     */
    private void loadFileSets() {
        ArrayList<FileSetBean> list = FolderSetTable.getInstance().queryByTypes(searchTypes);
        adapter.getData().clear();
        adapter.getData().addAll(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a new CollectObjectBean in the target folder from the collect_data extra and
     * serialises that data to JSON with Gson. For audio and video nothing is copied, so the bean
     * is inserted with only classify and isEdit set.
     */
    private void collectToFileSet(){
        CollectObjectBean bean = new CollectObjectBean();
        bean.classify = targetFileSet.ids;
        bean.isEdit = true;

        switch (collectDataType){
            case "text":
                textData = (TextBean) getIntent().getSerializableExtra("collect_data");
                bean.resId = textData.id;
                bean.data = new Gson().toJson(textData);
                bean.type = "text";
                break;

            case "picture":
                imageData = (ImageBean) getIntent().getSerializableExtra("collect_data");
                bean.resId = imageData.id;
                bean.data = new Gson().toJson(imageData);
                bean.type = "picture";
                // A local image also keeps its url as a field on the bean. Other images carry the
                // url only inside the JSON.
                if(imageData.isLoc){
                    bean.url = imageData.url;
                }
                break;

            case "audio":
                break;

            case "video":
                break;
        }

        // After a successful insert the activity sets result code 178271446 and closes. After a
        // failed insert it stays open, so the user can pick again.
        if(CollectTable.getInstance().insert(bean)){
            ToastUtils.show(this,"收藏成功");
            setResult(178271446);
            finish();
        }else{
            ToastUtils.show(this,"收藏失败");
        }
    }

    /**
     * Passes the source folder's ids and the target's ids to CollectTable.updateClassify. Unlike
     * collecting, the activity finishes whether or not the update succeeds. Only on success does
     * it return the target folder under requestContent.
     */
    private void moveToFileSet(){
        if(CollectTable.getInstance().updateClassify(fileBean.ids,targetFileSet.ids)){
            ToastUtils.show("移动成功");
            Intent intent = new Intent();
            intent.putExtra("requestContent",targetFileSet);
            setResult(178271446,intent);
        }else{
            ToastUtils.show("移动失败");
        }
        finish();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        titleBar = getRightLayout();
        // The second child of the right-hand title layout is the image that acts as the add
        // button.
        ImageView view = (ImageView) titleBar.getChildAt(1);
        view.setVisibility(View.VISIBLE);
        view.setImageResource(R.mipmap.icon_add);
        setTitleText("更多");
        // Created with no data so that initViews can attach it. This method must run before
        // initViews and bindListeners, which use adapter and titleBar.
        adapter = new FileSetGridAdapter(this,null);
        actionType = getIntent().getIntExtra("action_type",0);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this,4));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);

        // Tapping the title area opens FileSetAddActivity with request code 2003.
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FileSetSelectActivity.this,FileSetAddActivity.class);
                startActivityForResult(intent,2003);
            }
        });

        recyclerView.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener(){

            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                // The tapped folder is stored before the dialog shows, so the confirm callback
                // acts on this folder.
                targetFileSet = (FileSetBean) adapter.getData().get(position);

                // action type 1 moves the collection into another folder
                if(actionType == 1){
                    fileBean = (FileSetBean) getIntent().getSerializableExtra("file_bean");
                    // Picking the source folder itself shows a toast instead of a dialog.
                    if(targetFileSet.ids != fileBean.ids){
                        // The same builder is reused for every tap. Each tap resets the message
                        // and both buttons before show, so no earlier choice leaks into the next
                        // dialog.
                        dialogBuilder.setMessage(String.format("移动到  %s",targetFileSet.name))
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        moveToFileSet();
                                    }
                                }).show();
                    }else{
                        ToastUtils.show("不能移入当前文件夹");
                    }
                }else{
                    dialogBuilder.setMessage(String.format("收藏到  %s",targetFileSet.name))
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    collectToFileSet();
                                }
                            }).show();
                }

            }
        });
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        super.afterInit(savedInstanceState);
        collectDataType = getIntent().getStringExtra("collect_data_type");
        // Only folders of the collected type or of type "tpav" are offered.
        searchTypes = new String[]{collectDataType, "tpav"};
        // Item clicks use dialogBuilder, so it is created before loadFileSets fills the grid.
        dialogBuilder = new AlertDialog.Builder(this);
        loadFileSets();
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.file_set_list_activity;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result of 2004 reloads the grid whatever the requestCode is, so a folder that was just
        // added appears.
        if(resultCode == 2004){
            loadFileSets();
        }

    }
}
