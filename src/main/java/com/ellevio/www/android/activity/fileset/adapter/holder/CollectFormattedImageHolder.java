/*
 * Shows one collected image entry in a flat list: an optional date header, a selection icon in
 * list mode, and the picture. The entry's data JSON is parsed into an ImageBean; when it carries a
 * format string, that string is parsed into ImageFormatBean entries whose text is drawn onto a
 * screen-wide bitmap shown in imageView, while ImageLoader2 loads the picture. The holder is its
 * own ImageCallback, so a successful load reaches applyBitmap, which sizes the picture to the
 * screen width. Tapping the selection icon flips the item's checked state in CollectTable and asks
 * the hosting CollectListActivity to reload.
 */
package com.ellevio.www.android.activity.fileset.adapter.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.fileset.CollectDateUtils;
import com.ellevio.www.android.activity.fileset.CollectListActivity;
import com.ellevio.www.android.frame.base.BaseViewHolder;
import com.ellevio.www.android.frame.bean.home.ImageBean;
import com.ellevio.www.android.frame.bean.home.image.ImageFormatBean;
import com.ellevio.www.android.frame.db.bean.CollectObjectBean;
import com.ellevio.www.android.frame.db.dao.CollectTable;
import com.ellevio.www.android.frame.utils.DateUtils;
import com.ellevio.www.android.frame.utils.ScreenUtils;
import com.ellevio.www.android.frame.utils.image.ImageCallback;
import com.ellevio.www.android.frame.utils.image.ImageLoader2;
import com.ellevio.www.android.frame.utils.image.TextDrawer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CollectFormattedImageHolder extends BaseViewHolder<CollectObjectBean> implements ImageCallback<Bitmap> {

    private SimpleDraweeView picture;
    private ImageView imageView;
    private TextView timeView;
    private ImageView selectView;
    private Context hostContext;
    private CollectObjectBean currentItem;
    private ImageBean imageBean;
    /**
     * The layout params of this holder's own views: the constructor takes imageLayoutParams, and
     * each applyBitmap call takes pictureLayoutParams.
     */
    private ViewGroup.LayoutParams pictureLayoutParams;
    private ViewGroup.LayoutParams imageLayoutParams;
    /**
     * Reused for parsing the format list on every bind; the ImageBean itself is parsed with a
     * fresh Gson each time.
     */
    private com.google.gson.Gson gson;

    public CollectFormattedImageHolder(Context context, View itemView) {
        super(itemView);
        this.hostContext = context;
        this.picture = itemView.findViewById(R.id.picture);
        this.selectView = itemView.findViewById(R.id.img_select);
        this.timeView = itemView.findViewById(R.id.tv_time);
        this.imageView = itemView.findViewById(R.id.img);
        // The same params object is edited in place on later binds and then set back through
        // setLayoutParams.
        imageLayoutParams = imageView.getLayoutParams();
        gson = new com.google.gson.Gson();
    }

    @Override
    protected void bindData(int rootPosition, List<CollectObjectBean> items) {

        currentItem = items.get(rootPosition);

        // Both branches set visibility because a recycled view may still carry the header state of
        // another position.
        if (CollectDateUtils.needsDateHeader(items, rootPosition)) {
            timeView.setVisibility(View.VISIBLE);
            String str = DateUtils.formatDate(currentItem.modifyDate, "yyyy-MM-dd").replace("-", "/") + " " + DateUtils.getChineseWeekDay(currentItem.modifyDate);
            timeView.setText(str);
        } else {
            timeView.setVisibility(View.GONE);
        }
        // The static CollectListActivity.fileSet.isList flag decides for every holder whether
        // selection icons show; status then picks the checked or unchecked icon.
        if(CollectListActivity.fileSet.isList){
            selectView.setVisibility(View.VISIBLE);
            if(currentItem.status){
                selectView.setImageResource(R.mipmap.icon_select);
            }else{
                selectView.setImageResource(R.mipmap.icon_select_none);
            }
        }else{
            selectView.setVisibility(View.GONE);
        }
        // The listener is reset on every bind, so it toggles the item at the position bound last.
        // hostContext must be a CollectListActivity, and loadDualLists runs only when the table
        // update reports success.
        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update gets the item's ids and the opposite of its current status, so a
                // checked item becomes unchecked and the reverse.
                if(CollectTable.getInstance().updateChecklist(items.get(rootPosition).ids,!items.get(rootPosition).status)){
                    ((CollectListActivity) hostContext).loadDualLists();
                }
            }
        });
        // 获取BitMap
        String format;
        ArrayList<ImageFormatBean> list = null;
        imageBean = new com.google.gson.Gson().fromJson(currentItem.data, ImageBean.class);
        String  url;
        if(imageBean.isLoc){
            url = "file://"+imageBean.url;
        }else{
            url = imageBean.url;
        }

        // imageView is hidden at the start of every bind and shown again only when a non-empty
        // format list is found.
        imageView.setVisibility(View.GONE);
        format = imageBean.format;

        if (!TextUtils.isEmpty(format)) {
            // Escaped quotes, a backslash followed by a quote, become plain quotes so the string
            // parses as a JSON array.
            format = format.replace("\\\"", "\"");
            Type listType = new com.google.gson.reflect.TypeToken<ArrayList<ImageFormatBean>>() {
            }.getType();
            // The code below calls list.size(), so a non-empty format must parse to a JSON array.
            list = gson.fromJson(format, listType);

            // 给文字设置画笔
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

            // 设置图片背景
            Bitmap bmpWithLetter = null;
            // The first entry's rootWidth and rootHeight give the original canvas size, and
            // imageView is scaled to the screen width keeping that ratio; for example a 540 by 960
            // root on a 1080-pixel screen gives proportion 2 and height 1920.
            if (list.size() > 0) {
                imageLayoutParams.width = (int) ScreenUtils.getScreenWidth();
                float proportion = imageLayoutParams.width / list.get(0).rootWidth;
                imageLayoutParams.height = (int) (list.get(0).rootHeight * proportion);
                imageView.setLayoutParams(imageLayoutParams);
                // The overlay bitmap matches imageView: screen width wide and rootHeight /
                // rootWidth times that width high.
                bmpWithLetter = Bitmap.createBitmap((int) ScreenUtils.getScreenWidth(), (int) (list.get(0).rootHeight / list.get(0).rootWidth * imageLayoutParams.width), Bitmap.Config.ARGB_8888);
                imageView.setVisibility(View.VISIBLE);
                // This holder is the callback, and its onSuccess passes the list it receives on to
                // applyBitmap.
                ImageLoader2.getInstance().load(url, list, imageView, picture, this);
            } else {
                // An empty format list loads the image as having no format.
                ImageLoader2.getInstance().load(url, null, imageView, picture, this);
            }

            // The loop runs only for a non-empty list, so bmpWithLetter exists by then; each pass
            // draws one entry's text with its own colour, size and position, and imageView ends up
            // showing the result of the last pass.
            for (int i = 0; i < list.size(); i++) {
                // 设置画笔的绘制画笔的颜色
                textPaint.setColor(Color.argb((int) (255.0*list.get(i).textColorAlpha), list.get(i).textColorRed,
                        list.get(i).textColorGreen, list.get(i).textColorBlue));

                // 设置画笔的字体大小

                textPaint.setTextSize(list.get(i).textFontSize);

                // 传入图片Bitmap的宽高，需要根据屏幕宽高作比例压缩传入
                float proportion = ScreenUtils.getScreenWidth() / list.get(i).rootWidth;
                // 计算图片绘制到x轴的左上角中部位置
                float textWidth = textPaint.measureText(list.get(i).text);
                // x and y are the top-left point handed to TextDrawer.drawText, in pixels of the
                // screen-wide bitmap.
                float x;
                float y;

                // Text wider than the screen starts at the left edge; otherwise it is centred on
                // textCenterX scaled by proportion and clamped at 0, so textCenterX 200 at
                // proportion 2 with 100-pixel text gives x = 400 - 50 = 350.
                if (textWidth > ScreenUtils.getScreenWidth()) {
                    x = 0;
                } else {
                    // 当文字长度小于图片宽度时，居中显示
                    x = list.get(i).textCenterX * proportion - textWidth / 2;
                    if (x < 0) {
                        x = 0;
                    }
                }

                System.out.println(list.get(i).textCenterY);
                System.out.println(list.get(i).textFontSize);
                System.out.println(bmpWithLetter.getHeight());

                // 计算图片绘制到y轴的左上角中部位置
                if (list.get(i).textCenterY + list.get(i).textFontSize / 2 > bmpWithLetter.getHeight()) {
                    // 文字底部超过图片边缘
                    y = bmpWithLetter.getHeight() - list.get(i).textFontSize / 2;
                } else {
                    // The text height is taken as textFontSize and centred on the scaled
                    // textCenterY, then clamped at 0; for example textCenterY 300, font size 40
                    // and proportion 2 give y = 600 - 20 = 580.
                    y = list.get(i).textCenterY * proportion - list.get(i).textFontSize / 2;
                    if (y < 0) {
                        y = 0;
                    }
                }

                // 调用TextDrawer类获取图文合成之后的Bitmap对象
               Bitmap  bitmap = TextDrawer.drawText(bmpWithLetter, list.get(i).text, textPaint, x, y);

            imageView.setImageBitmap(bitmap);


            }
        } else {
            // Without a format string only the picture is loaded, and imageView stays hidden from
            // the reset above.
            ImageLoader2.getInstance().load(url, null, imageView, picture, this);
        }

    }

    /**
     * Sizes the loaded picture: width is always the screen width, and height follows the format's
     * root ratio when a list is given, otherwise the bitmap's own ratio, in which case imageView
     * is hidden as well. For example a 540 by 360 bitmap on a 1080-pixel screen gets height 1080 /
     * 540 * 360 = 720.
     */
    public void applyBitmap(Bitmap bitmap, ArrayList<ImageFormatBean> list, ImageView imageView) {
        pictureLayoutParams = picture.getLayoutParams();
        picture.setImageBitmap(bitmap);
        if (list != null && list.size() != 0) {
            pictureLayoutParams.width = (int) ScreenUtils.getScreenWidth();
            pictureLayoutParams.height = (int) (list.get(0).rootHeight / list.get(0).rootWidth * pictureLayoutParams.width);
        } else {
            pictureLayoutParams.width = (int) ScreenUtils.getScreenWidth();
            pictureLayoutParams.height = (int) ((float) pictureLayoutParams.width / bitmap.getWidth() * bitmap.getHeight());
            imageView.setVisibility(View.GONE);
        }
        picture.setLayoutParams(pictureLayoutParams);
    }

    /**
     * A cancelled load changes nothing, leaving the views as bindData set them.
     */
    @Override
    public void onCancel(Uri uri) {

    }

    @Override
    public void onSuccess(Uri uri, Bitmap result, ArrayList<ImageFormatBean> list, ImageView imageView, SimpleDraweeView defaultView) {
        // applyBitmap works on the list and image view supplied by the callback.
        applyBitmap(result, list, imageView);

    }

    /**
     * A failed load is ignored, so the picture keeps whatever it showed before.
     */
    @Override
    public void onError(Uri uri, Throwable t) {

    }

}
