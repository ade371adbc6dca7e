// Stand-in for the Umeng share SDK's share builder, which cannot be had here: with no platform
// clients, share() hands the content to the system share sheet (ACTION_SEND, text/plain) titled
// with the platform's name.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text = "";
    private UMImage image;
    private UMWeb web;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public void share() {
        StringBuilder body = new StringBuilder(text);
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        if (web != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
            body.append(web.getDescription()).append(' ').append(web.toUrl());
        }
        if (image != null && image.toUrl() != null) {
            body.append(' ').append(image.toUrl());
        }
        send.putExtra(Intent.EXTRA_TEXT, body.toString().trim());
        activity.startActivity(Intent.createChooser(send, String.valueOf(platform)));
    }
}
