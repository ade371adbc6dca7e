/*
 * Renders text as QR code bitmaps with ZXing, crops off the white margin, and can put a logo or a
 * transparent hole in the centre. createLogoQrBitmap and showQrCode also write their bitmap under
 * AppConfig.qrDir through saveBitmap, and showQrCode puts it straight into an ImageView. The
 * handler runs the same logo or plain path for a QrPayload message on the thread whose Looper it
 * is bound to, where the ImageView may be touched. All three builders encode at the shared qrSize
 * before cropping.
 */
package com.ellevio.www.android.frame.utils.zxing;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.ellevio.www.android.frame.config.AppConfig;
import com.ellevio.www.android.frame.utils.codec.CodecUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class QrCodeEncoder {

    /**
     * Side in pixels requested from the writer; the cropped bitmaps end up no larger than this.
     */
    static int qrSize = 440;
    /**
     * Built with the no-argument constructor, so it binds to the Looper of the thread that
     * constructs the encoder, and handleMessage runs there.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            QrPayload payload = (QrPayload) msg.obj;
            // A message without a payload is ignored; a logo takes precedence over plain content,
            // and empty content with no logo does nothing.
            if(payload == null) return;
            if(payload.logo != null){
                try {
                    Bitmap mBitmap = createLogoQrBitmap(payload.content,payload.logo);
                    payload.imageView.setImageBitmap(mBitmap);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }else if(!TextUtils.isEmpty(payload.content)){
                showQrCode(payload.content, payload.imageView);
            }
        }
    };
    class QrPayload{
        public String content;
        public ImageView imageView;
        public Bitmap logo;
    }
    /**
     * 生成二维码
     */
    public static Bitmap createQrBitmap(String str, boolean isLogo) throws WriterException {
        // Null or empty text gives a null bitmap; writer errors propagate as WriterException.
        Bitmap mBitmap = null;
        if (TextUtils.isEmpty(str)) {
            return mBitmap;
        }
        int[] pixels;
        int qrWidth;
        int qrHeight;
        // 添加设置缺省值
        Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();// 因为涉及到字符集的相关概念，所以在这里设置其对应的属性，用于字符串的二维条码的返回值
        hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
         /* 客户端纠错功能，zxing可以由客户端处理纠错功能， 目前是通过修改码头“等级”来设置二维码的纠错等级，提供客户端编码所使用 */
        hst.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); //常量值ErrorCorrectionLevel.H决定二维码纠错率
        com.google.zxing.qrcode.QRCodeWriter zxingWriter = new com.google.zxing.qrcode.QRCodeWriter();

            com.google.zxing.common.BitMatrix deleteWhite = zxingWriter.encode(str,
                    BarcodeFormat.QR_CODE, qrSize, qrSize, hst);
            // rec holds left, top, width and height of the dark area; copying from that offset
            // into a new matrix at the origin drops the quiet zone. For example, rec {30, 30, 380,
            // 380} gives a 381-pixel side and reads source columns 30 to 410.
            int[] rec = deleteWhite.getEnclosingRectangle();
            qrWidth = rec[2] + 1;
            qrHeight = rec[3] + 1;
            com.google.zxing.common.BitMatrix bit = new com.google.zxing.common.BitMatrix(qrWidth, qrHeight);
            bit.clear();
            for (int i = 0; i < qrWidth; i++) {
                for (int j = 0; j < qrHeight; j++) {
                    if (deleteWhite.get(rec[0] + i, rec[1] + j))
                        bit.set(i, j);
                }
            }
            int width = qrWidth ;
            int height = qrHeight;

            int x2 = width / 2;
            int y2 = height / 2;
            pixels = new int[width * height];
            // Pixels inside a 75-pixel square around the centre are skipped and stay 0, which
            // ARGB_8888 shows as fully transparent; with a 381 side, x2 is 190 and columns 153 to
            // 227 are left blank.
            if (isLogo) {
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        // 中间留出放logo的空白区域
                        if ((x > x2 - 75.0F / 2) && (x < x2 + 75.0F / 2)
                                && (y > y2 - 75.0F / 2)
                                && (y < y2 + 75.0F / 2))
                            continue;
                        if (bit.get(x, y))
                            pixels[y * width + x] = Color.BLACK;
                        else
                            pixels[y * width + x] = Color.WHITE;
                    }
                }
            } else {
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) {
                        if (bit.get(x, y))
                            pixels[y * width + x] = Color.BLACK;
                        else
                            pixels[y * width + x] = Color.WHITE;
                    }
                }
            }
            mBitmap = Bitmap.createBitmap(qrWidth, qrHeight, Config.ARGB_8888);
            mBitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight);


        return mBitmap;
    }

    /**
     * 生成带logo的二维码
     */
    public Bitmap createLogoQrBitmap(String str, Bitmap mLogo) throws WriterException {
        // Scales the logo to about 88 by 88 pixels, builds a margin-cropped code at error level H,
        // draws the logo over the centre in place of modules, then saves the result and returns
        // it.
        Bitmap mBitmap = null;
        // 取得resize比例系数
        int logoWidth;
        int logoHeight;
        int x2 = 0;
        int y2 = 0;
        logoWidth = mLogo.getWidth();
        logoHeight = mLogo.getHeight();
        final Matrix localMatrix = new Matrix();
        //将logo图片按照指定比例压缩
        localMatrix.setScale(44 * 2.0F / logoWidth,
                44 * 2.0F / logoHeight);
        mLogo = Bitmap.createBitmap(mLogo, 0, 0, logoWidth, logoHeight,
                localMatrix, false);
        // Read again after scaling, because the centre maths below needs the scaled size.
        logoWidth = mLogo.getWidth();
        logoHeight = mLogo.getHeight();


        // 添加设置缺省值
        Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
        hst.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hst.put(EncodeHintType.ERROR_CORRECTION,
                ErrorCorrectionLevel.H);
        hst.put(EncodeHintType.MAX_SIZE, 44);
        hst.put(EncodeHintType.MIN_SIZE, 44);
        hst.put(EncodeHintType.MARGIN, 2);
        MultiFormatWriter zxingWriter = new MultiFormatWriter();
        com.google.zxing.common.BitMatrix deleteWhite = zxingWriter.encode(str,
                BarcodeFormat.QR_CODE, qrSize, qrSize, hst);
        deleteWhite.getWidth();
        deleteWhite.getHeight();
        int[] rec = deleteWhite.getEnclosingRectangle();
        int qrWidth = rec[2] + 1;
        int qrHeight = rec[3] + 1;
        com.google.zxing.common.BitMatrix bit = new com.google.zxing.common.BitMatrix(qrWidth, qrHeight);
        bit.clear();
        for (int i = 0; i < qrWidth; i++) {
            for (int j = 0; j < qrHeight; j++) {
                if (deleteWhite.get(rec[0] + i, rec[1] + j))
                    bit.set(i, j);
            }
        }
        x2 = qrWidth / 2;
        y2 = qrHeight / 2;
        // Sized for the full qrSize square, though only qrWidth * qrHeight entries are used,
        // indexed by y * qrWidth + x.
        int[] pixels = new int[qrSize * qrSize];
        for (int y = 0; y < qrHeight; y++) {
            for (int x = 0; x < qrWidth; x++) {
                // The bounds are strict, so with logoWidth 88 and x2 190 the logo fills columns
                // 147 to 233, taken from logo columns 1 to 87; logo row 0 and column 0 never show.
                if ((x > x2 - logoWidth / 2) && (x < x2 + logoWidth / 2)
                        && (y > y2 - logoHeight / 2)
                        && (y < y2 + logoHeight / 2)) {
                    pixels[y * qrWidth + x] = mLogo.getPixel(x - x2
                            + logoWidth / 2, y - y2 + logoHeight / 2);
                } else {
                    if (bit.get(x, y))
                        pixels[y * qrWidth + x] = Color.BLACK;
                    else
                        pixels[y * qrWidth + x] = Color.WHITE;
                }
            }
        }

        mBitmap = Bitmap.createBitmap(qrWidth, qrHeight, Config.ARGB_8888);
        mBitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight);

        // saveBitmap deletes any existing file of the same name before writing this one.
        saveBitmap(mBitmap, "LOGO" + CodecUtils.encode(str) + ".jpg");

        return mBitmap;
    }

    /**
     * 存储图像
     *
     * @param fileName 存储的图片文件名称
     * @return 成功返回文件路径，失败返回空字符串
     */
    public String saveBitmap(Bitmap bm, String fileName) {
        // Replaces an existing file of that name and compresses as PNG, where the quality hint of
        // 90 does not matter because PNG is lossless. Returns qrDir joined to the name by plain
        // string concatenation; any file error is printed and gives the empty return value.
        if (TextUtils.isEmpty(fileName)) {
            fileName = "";
        }
        File myCaptureFile = new File(AppConfig.qrDir, fileName);
        if (myCaptureFile.exists()) {
            myCaptureFile.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(myCaptureFile);
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
            return AppConfig.qrDir + fileName;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Does nothing for null or empty content; unlike the logo path, it sets no error-correction
     * hint. It must run on the thread that may change the ImageView, such as through the handler.
     */
    public void showQrCode(String content, ImageView imageView) {
        Bitmap QRCodeBitmap;
        try {
            if (content == null || "".equals(content)
                    || content.length() < 1) {
                return;        // 非法的验证码
            }
            int qrWidth;
            int qrHeight;
            int[] pixels;
            // 添加设置缺省值
            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();// 因为涉及到字符集的相关概念，所以在这里设置其对应的属性，用于字符串的二维条码的返回值
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");

            com.google.zxing.qrcode.QRCodeWriter zxingWriter = new com.google.zxing.qrcode.QRCodeWriter();
            com.google.zxing.common.BitMatrix deleteWhite = zxingWriter.encode(content,
                    BarcodeFormat.QR_CODE, qrSize, qrSize, hst);
            int[] rec = deleteWhite.getEnclosingRectangle();
            qrWidth = rec[2] + 1;
            qrHeight = rec[3] + 1;
            com.google.zxing.common.BitMatrix bit = new com.google.zxing.common.BitMatrix(qrWidth, qrHeight);
            bit.clear();
            for (int i = 0; i < qrWidth; i++) {
                for (int j = 0; j < qrHeight; j++) {
                    if (deleteWhite.get(rec[0] + i, rec[1] + j))
                        bit.set(i, j);
                }
            }

            pixels = new int[qrSize * qrSize];
            for (int y = 0; y < qrHeight; y++) {
                for (int x = 0; x < qrWidth; x++) {
                    if (bit.get(x, y))
                        pixels[y * qrWidth + x] = Color.BLACK;
                    else
                        pixels[y * qrWidth + x] = Color.WHITE;
                }
            }
            QRCodeBitmap = Bitmap.createBitmap(qrWidth, qrHeight,
                    Config.ARGB_8888);
            QRCodeBitmap.setPixels(pixels, 0, qrWidth, 0, 0, qrWidth, qrHeight);
            // The view gets the bitmap before it is saved, so a failed save still leaves the code
            // shown.
            imageView.setImageBitmap(QRCodeBitmap);


            saveBitmap(QRCodeBitmap, CodecUtils.encode(content) + ".jpg");
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }


}
