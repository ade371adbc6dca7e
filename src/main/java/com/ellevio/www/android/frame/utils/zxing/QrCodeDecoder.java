package com.ellevio.www.android.frame.utils.zxing;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 *   识别二维码
 */
public class QrCodeDecoder {
    /**
     *  通过Bitmap 解析二维码
     */
    public static String decodeQrCode(Bitmap bmp){
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int[] pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource memoData = new RGBLuminanceSource(width, height,pixels);
        HybridBinarizer hy = new HybridBinarizer(memoData);
        BinaryBitmap feg = new BinaryBitmap(hy);
        com.google.zxing.qrcode.QRCodeReader qrResult = new com.google.zxing.qrcode.QRCodeReader();
        com.google.zxing.Result r = null;
        try {
            r = qrResult.decode(feg);
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }
        return null == r ? null : r.getText();
    }
}
