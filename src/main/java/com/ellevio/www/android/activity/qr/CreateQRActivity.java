/*
 * Shows a QR code for the text extra passed by the caller, with an optional logo. afterInit stores
 * that text and draws a code without a logo. The logo button opens PhotoSelectActivity with
 * request code 1000; a returned photo path redraws the code with the logo, and clear redraws it
 * without. generateQR is the one place that sets the logo view and asks QrCodeEncoder for the
 * bitmap.
 */
package com.ellevio.www.android.activity.qr;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.zxing.WriterException;
import com.ellevio.www.android.R;
import com.ellevio.www.android.activity.publish.PhotoSelectActivity;
import com.ellevio.www.android.frame.base.BaseActivity;
import com.ellevio.www.android.frame.utils.ToastUtils;
import com.ellevio.www.android.frame.utils.zxing.QrCodeEncoder;

/**
 * 生成二维码
 */

public class CreateQRActivity extends BaseActivity {

    private ImageView qrImageView;
    private SimpleDraweeView logoView;
    private Button logoButton;
    private Button clearButton;
    private String content;

    private void generateQR(String logoPath){
        if (TextUtils.isEmpty(logoPath)){
            logoView.setVisibility(View.GONE);
        }else {
            logoView.setVisibility(View.VISIBLE);
            logoView.setImageURI("file://" + logoPath);
        }
        try {
            Bitmap qrCode = QrCodeEncoder.createQrBitmap(content, !TextUtils.isEmpty(logoPath));
            if (qrCode != null){
                qrImageView.setImageBitmap(qrCode);
            }
        } catch (WriterException e) {
            e.printStackTrace();
            // The encoder refuses content too long for a QR code.
            ToastUtils.show(this, "内容过长，无法生成二维码");
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        setTitleText("");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        qrImageView = findViewById(R.id.img_qr);
        logoView = findViewById(R.id.img_logo);
        logoButton = findViewById(R.id.bt_logo);
        clearButton = findViewById(R.id.bt_clear);
    }

    @Override
    protected void bindListeners(Bundle savedInstanceState) {
        super.bindListeners(savedInstanceState);
        logoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CreateQRActivity.this , PhotoSelectActivity.class);
                startActivityForResult(intent , 1000);
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty path removes the logo and redraws the plain code.
                generateQR("");
            }
        });
    }

    @Override
    protected void afterInit(Bundle savedInstanceState) {
        super.afterInit(savedInstanceState);
        // content comes only from the text extra. It is read here, after the views exist, and the
        // first draw has no logo.
        content = getIntent().getStringExtra("text");
        generateQR("");
    }

    @Override
    protected int getActivityThemeResId() {
        return R.style.QrTranslucentTheme;
    }

    @Override
    protected int getBodyLayoutId() {
        return R.layout.activity_create_qr;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked. Only result code 20181 with a non-empty
        // photo_file_result path redraws the code, and any other result keeps the current logo.
        if (20181 == resultCode) {
            String path = data.getStringExtra("photo_file_result");
            if (!TextUtils.isEmpty(path)) {
                generateQR(path);
            }
        }
    }

}
