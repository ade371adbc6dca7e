/*
 * Renders one collected photo entry: an optional date header, the loaded picture and, when the
 * entry carries a format string, text overlays drawn into imageView. The entry's data JSON becomes
 * an ImageBean, whose format text is parsed into ImageFormatBean entries that set both the overlay
 * bitmap size and each text's colour, size and position. ImageLoader2 loads the picture with this
 * holder as its ImageCallback, and onSuccess hands the bitmap to applyBitmap for sizing. The
 * selection icon is hidden on every bind, so nothing here is selectable.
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
import com.ellevio.www.android.frame.base.BaseViewHolder;
import com.ellevio.www.android.frame.bean.home.ImageBean;
import com.ellevio.www.android.frame.bean.home.image.ImageFormatBean;
import com.ellevio.www.android.frame.db.bean.CollectObjectBean;
import com.ellevio.www.android.frame.utils.DateUtils;
import com.ellevio.www.android.frame.utils.ScreenUtils;
import com.ellevio.www.android.frame.utils.image.ImageCallback;
import com.ellevio.www.android.frame.utils.image.ImageLoader2;
import com.ellevio.www.android.frame.utils.image.TextDrawer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CollectFormattedPhotoHolder extends BaseViewHolder<CollectObjectBean> implements ImageCallback<Bitmap> {

    private SimpleDraweeView picture;
    private ImageView imageView;
    private TextView timeView;
    private ImageView selectView;
    private CollectObjectBean currentItem;
    private ImageBean imageBean;
    /**
     * The layout params of this holder's own views, taken by the constructor and by applyBitmap.
     */
    private ViewGroup.LayoutParams pictureLayoutParams;
    private ViewGroup.LayoutParams imageLayoutParams;
    private com.google.gson.Gson gson;

    public CollectFormattedPhotoHolder(Context context, View itemView){
        super(itemView);
        this.picture = itemView.findViewById(R.id.picture);
        this.selectView = itemView.findViewById(R.id.img_select);
        this.timeView = itemView.findViewById(R.id.tv_time);
        this.imageView = itemView.findViewById(R.id.img);
        // The image view's params are kept and edited in place on each bind before being set back.
        imageLayoutParams = imageView.getLayoutParams();
        // Used for the format list; the ImageBean is parsed with a separate Gson on each bind.
        gson = new com.google.gson.Gson();

    }

    @Override
    protected void bindData(int rootPosition, final List<CollectObjectBean> items) {
        currentItem = items.get(rootPosition);
        // Visibility is set in both branches so a recycled view does not keep a header from an
        // earlier position.
        if (CollectDateUtils.needsDateHeader(items, rootPosition)) {
            timeView.setVisibility(View.VISIBLE);
            String str = DateUtils.formatDate(currentItem.modifyDate, "yyyy-MM-dd").replace("-", "/") + " " + DateUtils.getChineseWeekDay(currentItem.modifyDate);
            timeView.setText(str);
        } else {
            timeView.setVisibility(View.GONE);
        }
        // The select icon is hidden on every bind whatever state the item holds.
        selectView.setVisibility(View.GONE);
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

          // Reset to hidden on every bind; only a non-empty format list shows it again.
          imageView.setVisibility(View.GONE);
        format = imageBean.format;

        if (!TextUtils.isEmpty(format)) {
            // Backslash-escaped quotes are unescaped first so Gson can read the string as a JSON
            // array of format entries.
            format = format.replace("\\\"", "\"");
            Type listType = new com.google.gson.reflect.TypeToken<ArrayList<ImageFormatBean>>() {
            }.getType();
            list = gson.fromJson(format, listType);

            // 给文字设置画笔
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

            // 设置图片背景
            Bitmap bmpWithLetter = null;
            // Scaling uses the first entry's root size: with rootWidth 540 and rootHeight 960 on a
            // 1080-pixel screen, proportion is 2 and imageView becomes 1080 by 1920.
            if (list.size() > 0) {
                imageLayoutParams.width = (int) ScreenUtils.getScreenWidth();
                float proportion = imageLayoutParams.width / list.get(0).rootWidth;
                imageLayoutParams.height = (int) (list.get(0).rootHeight * proportion);
                imageView.setLayoutParams(imageLayoutParams);
                // The blank ARGB_8888 bitmap is screen wide and rootHeight / rootWidth times that
                // width high, and serves as the canvas for every text entry.
                bmpWithLetter = Bitmap.createBitmap((int) ScreenUtils.getScreenWidth(), (int) (list.get(0).rootHeight / list.get(0).rootWidth * imageLayoutParams.width), Bitmap.Config.ARGB_8888);
                imageView.setVisibility(View.VISIBLE);
                // This holder receives the result, and its onSuccess forwards the list it gets to
                // applyBitmap.
                ImageLoader2.getInstance().load(url, list, imageView, picture, this);
            } else {
                // An empty format list loads the image as having no format.
                ImageLoader2.getInstance().load(url, null, imageView, picture, this);
            }

            // Only reached with at least one entry, so bmpWithLetter is set; every entry draws
            // onto that same base bitmap and imageView keeps the image from the final entry.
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
                float x;
                float y;

                // Text wider than the screen is pinned to x = 0; shorter text is centred on the
                // scaled textCenterX and clamped at 0, so centre 150 at proportion 2 with 60-pixel
                // text gives x = 300 - 30 = 270.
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
                    // Half the font size is subtracted to centre the text on the scaled
                    // textCenterY, with 0 as the floor; centre 100, size 30 and proportion 2 give
                    // 200 - 15 = 185.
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
            // An empty or missing format loads just the picture, with no overlay.
            ImageLoader2.getInstance().load(url, null, imageView, picture, this);
        }

    }

    /**
     * Gives the picture the full screen width; its height comes from the format's root ratio when
     * a list exists, else from the bitmap, so a 720 by 480 bitmap on a 1080-pixel screen gets 1080
     * / 720 * 480 = 720 and imageView is hidden.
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
     * Cancellation is ignored and the views keep their bound state.
     */
    @Override
    public void onCancel(Uri uri) {

    }

    @Override
    public void onSuccess(Uri uri, Bitmap result, ArrayList<ImageFormatBean> list, ImageView imageView, SimpleDraweeView defaultView) {
        applyBitmap(result, list, imageView);

    }

    /**
     * Load errors are ignored, leaving the picture unchanged.
     */
    @Override
    public void onError(Uri uri, Throwable t) {

    }

}
