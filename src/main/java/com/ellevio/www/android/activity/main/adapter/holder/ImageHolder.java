/*
 * Binds one feed item to a screen-wide picture row. bindData parses the item's format string into
 * text placements. When there is at least one, the row's ratio comes from the first placement's
 * root size, and drawTexts paints every text onto a transparent bitmap shown in the overlay view.
 * Fresco then loads the picture from the item's url. Only when no placement exists does the load
 * callback size the row from the loaded image's own width and height.
 */
package com.ellevio.www.android.activity.main.adapter.holder;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.base.BaseViewHolder;
import com.ellevio.www.android.frame.bean.home.ImageBean;
import com.ellevio.www.android.frame.bean.home.image.ImageFormatBean;
import com.ellevio.www.android.frame.utils.ScreenUtils;
import com.ellevio.www.android.frame.utils.image.TextDrawer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture row, screen wide. The texts of the item's format list are drawn on an overlay the
 * size of the format's root, scaled to the screen width; without them the row takes the
 * picture's own ratio.
 */
public class ImageHolder extends BaseViewHolder<ImageBean> {
    private SimpleDraweeView picture;
    private ImageView overlay;

    public ImageHolder(View view) {
        super(view);
        picture = (SimpleDraweeView) findView(R.id.picture);
        // The overlay view sits over the picture and shows the bitmap that drawTexts returns.
        overlay = (ImageView) findView(R.id.img);
    }

    @Override
    protected void bindData(int position, List<ImageBean> data) {
        ImageBean image = data.get(position);
        ArrayList<ImageFormatBean> list = null;
        if (!TextUtils.isEmpty(image.format)) {
            // The stored format string carries escaped quotes, so each \" is turned back into "
            // before Gson reads it as a list of ImageFormatBean. A null or empty format leaves the
            // list null.
            list = new Gson().fromJson(image.format.replace("\\\"", "\""),
                    new TypeToken<ArrayList<ImageFormatBean>>() {
                    }.getType());
        }
        // Final so the load listener can read it later. An empty parsed list counts the same as no
        // format.
        final boolean formatted = list != null && list.size() > 0;
        overlay.setVisibility(formatted ? View.VISIBLE : View.GONE);
        if (formatted) {
            // The first placement's root width over its height sets the row ratio, the same root
            // that drawTexts uses to size its bitmap.
            picture.setAspectRatio(list.get(0).rootWidth / list.get(0).rootHeight);
            overlay.setImageBitmap(drawTexts(list));
        }
        picture.setController(Fresco.newDraweeControllerBuilder()
                .setUri(image.url)
                .setOldController(picture.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>() {
                    @Override
                    public void onFinalImageSet(String id, ImageInfo info, Animatable animatable) {
                        // Formatted rows keep the root ratio set above. Only plain rows take the
                        // loaded image's width over height.
                        if (!formatted && info != null) {
                            picture.setAspectRatio((float) info.getWidth() / info.getHeight());
                        }
                    }
                })
                .build());
    }

    /**
     * Each text in its colour (alpha 0..1) and size, centred on its scaled centre x and clamped
     * to the left edge; its top at the scaled centre y less half the size, kept inside.
     */
    private Bitmap drawTexts(ArrayList<ImageFormatBean> list) {
        float width = ScreenUtils.getScreenWidth();
        // The bitmap is screen wide, and its height keeps the root's height-to-width ratio, so one
        // root unit maps to the same number of pixels on both axes.
        Bitmap bitmap = Bitmap.createBitmap((int) width, (int) (list.get(0).rootHeight / list.get(0).rootWidth * width), Bitmap.Config.ARGB_8888);
        for (ImageFormatBean format : list) {
            TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setColor(Color.argb((int) (255.0 * format.textColorAlpha), format.textColorRed,
                    format.textColorGreen, format.textColorBlue));
            textPaint.setTextSize(format.textFontSize);
            // Converts root coordinates to bitmap pixels. For example, a 1080 px screen and a root
            // width of 540 give a proportion of 2.
            float proportion = width / format.rootWidth;
            float textWidth = textPaint.measureText(format.text);
            // A text wider than the screen starts at 0. Otherwise it is centred on the scaled
            // centre x and floored at 0. With centre x 100, proportion 2 and a 300 px wide text:
            // 200 - 150 = 50.
            float x = textWidth > width ? 0 : Math.max(0, format.textCenterX * proportion - textWidth / 2);
            float y;
            // The first branch pins the text's top half a font size above the bitmap's bottom. The
            // other branch takes the scaled centre y less half the size, floored at 0. With centre
            // y 100, proportion 2 and size 40: 200 - 20 = 180.
            if (format.textCenterY + format.textFontSize / 2 > bitmap.getHeight()) {
                y = bitmap.getHeight() - format.textFontSize / 2;
            } else {
                y = Math.max(0, format.textCenterY * proportion - format.textFontSize / 2);
            }
            // The returned bitmap is carried into the next pass, so later texts are drawn over
            // earlier ones.
            bitmap = TextDrawer.drawText(bitmap, format.text, textPaint, x, y);
        }
        return bitmap;
    }
}
