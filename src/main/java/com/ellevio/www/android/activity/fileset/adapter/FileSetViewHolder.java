/*
 * Binds one FileSetBean to a list row the same way the grid holder does, with the name plus a
 * type-based or custom icon. It also makes the row open the folder. A tap sends the bean as
 * file_set_info to CollectListPictureActivity for picture folders and to CollectListActivity for
 * every other type, using the holder's context.
 */
package com.ellevio.www.android.activity.fileset.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.fileset.CollectListActivity;
import com.ellevio.www.android.activity.fileset.CollectListPictureActivity;
import com.ellevio.www.android.frame.application.LXApplication;
import com.ellevio.www.android.frame.base.BaseViewHolder;
import com.ellevio.www.android.frame.db.bean.FileSetBean;

import java.io.File;
import java.util.List;

public class FileSetViewHolder extends BaseViewHolder<FileSetBean> {

    private TextView titleView;
    private SimpleDraweeView imageView;
    private FileSetBean fileSet;
    private File imageFile;

    public FileSetViewHolder(View view) {
        super(view);
        imageView = view.findViewById(R.id.img);
        titleView = view.findViewById(R.id.tv_title);
    }

    @Override
    protected void bindData(final int position, final List<FileSetBean> items) {
        fileSet = items.get(position);

        titleView.setText(fileSet.name);
        switch (fileSet.type){
            case "text":
                imageView.setImageURI("res://"+ LXApplication.getAppContext().getPackageName()+"/"+ R.mipmap.img_file_text);
                break;

            case "picture":
                imageView.setImageURI("res://"+ LXApplication.getAppContext().getPackageName()+"/"+ R.mipmap.img_file_photo);
                break;

            case "audio":
                imageView.setImageURI("res://"+ LXApplication.getAppContext().getPackageName()+"/"+ R.mipmap.img_file_audio);
                break;

            case "video":
                imageView.setImageURI("res://"+ LXApplication.getAppContext().getPackageName()+"/"+ R.mipmap.img_file_video);
                break;

            default://创建文件夹 应用文件夹 等可以自定义图片
                // A set imgPath wins over imgLocId. A missing file falls back to img_empty rather
                // than to imgLocId.
                if(!TextUtils.isEmpty(fileSet.imgPath)){
                    imageFile = new File(fileSet.imgPath);
                    if(imageFile.exists()){
                        imageView.setImageURI("file://" + fileSet.imgPath);
                    }else{
                        imageView.setImageURI("res://"+ LXApplication.getAppContext().getPackageName()+"/"+ R.mipmap.img_empty);
                    }
                }else{
                    // With neither a path nor a non-zero imgLocId, no image is set, and the view
                    // keeps the one it already shows.
                    if(fileSet.imgLocId!=0){
                        imageView.setImageURI("res://"+ LXApplication.getAppContext().getPackageName()+"/"+ fileSet.imgLocId);
                    }
                }

                break;
        }

        // A new listener is attached on each bind and replaces the previous one, so a recycled row
        // opens the folder that is currently bound.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The folder is read through items.get(position) rather than from the fileSet
                // field, because a later bind of this holder overwrites that field. For example, a
                // folder of type "picture" opens CollectListPictureActivity.
                if(items.get(position).type.equals("picture")){
                    intent.setClass(context,CollectListPictureActivity.class);
                }else{
                    intent.setClass(context,CollectListActivity.class);
                }
                intent.putExtra("file_set_info",items.get(position));
                context.startActivity(intent);
            }
        });
    }
}
