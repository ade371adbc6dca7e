/*
 * Types text into the QR text screen and presses its title-bar right button through confirm. It
 * then checks either that the code shown by the next screen decodes back to the trimmed text, or
 * that blank input starts nothing and shows a toast.
 */
package com.ellevio.www.android.activity.qr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.ellevio.www.android.R;
import com.ellevio.www.android.frame.utils.zxing.QrCodeDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CreateQRTextActivityTest {

    private static CreateQRTextActivity confirm(String text) {
        CreateQRTextActivity activity = Robolectric.buildActivity(CreateQRTextActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_text)).setText(text);
        activity.findViewById(R.id.base_activity_ll_right).performClick();
        return activity;
    }

    @Test
    public void shownCodeDecodesBackToText() {
        // The leading and trailing spaces are expected to be trimmed, so the decoded text lacks
        // them while the inner space stays.
        Intent next = shadowOf(confirm(" 二维码 qr-42 ")).getNextStartedActivity();
        CreateQRActivity qr = Robolectric.buildActivity(CreateQRActivity.class, next).setup().get();
        ImageView code = qr.findViewById(R.id.img_qr);
        assertEquals("二维码 qr-42", QrCodeDecoder.decodeQrCode(((BitmapDrawable) code.getDrawable()).getBitmap()));
    }

    @Test
    public void emptyTextRefused() {
        // Whitespace-only input counts as empty: no activity is started and the prompt toast
        // appears.
        assertNull(shadowOf(confirm("  ")).getNextStartedActivity());
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
    }
}
