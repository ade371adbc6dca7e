/*
 * One shared, lazily created instance is set up by chained calls and then read by share:
 * with(activity), then setContent or setContentWithIcon, then share(platform). The content stays
 * until it is set again, so a later share without new content sends the last content again. A
 * resource icon takes precedence over an image URL for the picture.
 */
package com.ellevio.www.android.frame.share;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares the content last set to a platform through the Umeng share SDK: a link (title,
 * description, thumbnail) when a target URL is set, else the text and the image.
 */
public class ShareManager {
    private static ShareManager instance;

    private Activity activity;
    private String title, text, imageUrl, targetUrl;
    private int iconRes;

    public static ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public ShareManager with(Activity activity) {
        this.activity = activity;
        return this;
    }

    public ShareManager setContent(String title, String text, String imageUrl, String targetUrl) {
        this.title = title;
        this.text = text;
        this.imageUrl = imageUrl;
        this.targetUrl = targetUrl;
        // Clears any icon from an earlier setContentWithIcon, so share falls back to imageUrl.
        this.iconRes = 0;
        return this;
    }

    public ShareManager setContentWithIcon(String title, String text, int iconRes, String targetUrl) {
        // Passes an empty image URL, then sets the icon after setContent has reset it to 0.
        setContent(title, text, "", targetUrl);
        this.iconRes = iconRes;
        return this;
    }

    public void share(SHARE_MEDIA platform) {
        ShareAction action = new ShareAction(activity).setPlatform(platform);
        UMImage image = null;
        if (iconRes != 0) {
            image = new UMImage(activity, iconRes);
        } else if (!TextUtils.isEmpty(imageUrl)) {
            image = new UMImage(activity, imageUrl);
        }
        // With a link, the image becomes the web card's thumbnail; without one, the text and image
        // are sent on their own.
        if (!TextUtils.isEmpty(targetUrl)) {
            UMWeb web = new UMWeb(targetUrl);
            web.setTitle(title);
            web.setDescription(text);
            web.setThumb(image);
            action.withMedia(web);
        } else {
            action.withText(text);
            if (image != null) {
                action.withMedia(image);
            }
        }
        action.share();
    }
}
