/*
 * Binds one FileSetBean to a grid cell: the name goes into the title, and the icon is chosen from
 * the type. The four built-in types text, picture, audio and video use fixed mipmap icons. Any
 * other folder uses a custom image from imgPath, a placeholder if that file is missing, or a
 * resource id from imgLocId.
 */
package com.ellevio.www.android.activity.fileset.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.application.LXApplication;
import com.ellevio.www.android.frame.base.BaseViewHolder;
import com.ellevio.www.android.frame.db.bean.FileSetBean;

import java.io.File;
import java.util.List;

public class FileSetItemHolder extends BaseViewHolder<FileSetBean> {

    private TextView titleView;
    private SimpleDraweeView imageView;
    private FileSetBean fileSet;
    private File imageFile;

    public FileSetItemHolder(Context context, View view) {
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
                // A set imgPath takes priority over imgLocId. If the path is set but the file no
                // longer exists, img_empty is shown instead of imgLocId.
                if(!TextUtils.isEmpty(fileSet.imgPath)){
                    imageFile = new File(fileSet.imgPath);
                    if(imageFile.exists()){
                        imageView.setImageURI("file://" + fileSet.imgPath);
                    }else{
                        imageView.setImageURI("res://"+ LXApplication.getAppContext().getPackageName()+"/"+ R.mipmap.img_empty);
                    }
                }else{
                    // With no imgPath and imgLocId equal to 0, no image is set, so the view keeps
                    // whatever image it already showed.
                    if(fileSet.imgLocId!=0){
                        imageView.setImageURI("res://"+ LXApplication.getAppContext().getPackageName()+"/"+ fileSet.imgLocId);
                    }
                }

                break;
        }
    }
}
