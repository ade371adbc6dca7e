/*
 * Has no layout of its own. onCreate at once sends the qq_share_ext_str extra as plain text
 * through ACTION_SEND, aimed at a fixed activity in the com.tencent.mobileqq package, then
 * finishes. onActivityResult forwards any result to Tencent.onActivityResultData with
 * shareListener.
 */
package com.ellevio.www.android.activity.share;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ellevio.www.android.frame.share.QQShareListener;
import com.tencent.tauth.Tencent;

/**
 * QQ分享
 */

public class QQShareActivity extends AppCompatActivity {

    private QQShareListener shareListener;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shareToQQ();
    }

    private void shareToQQ() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        String text = getIntent().getStringExtra("qq_share_ext_str");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        intent.setType("text/plain");
        try {
            intent.setClassName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
            Intent chooser = Intent.createChooser(intent, "选择分享途径");
            if (chooser == null) {
                return;
            }
            startActivity(chooser);
        } catch (Exception e) {
            startActivity(intent);
        }
        finish();

    }


}
