/*
 * Decodes a QR code from a Bitmap with ZXing: the ARGB pixels are turned into luminance, binarized
 * with HybridBinarizer and read by QRCodeReader. Returns the decoded text, or null after printing
 * the stack trace when no code is found or it fails the checksum or format checks.
 */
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
        // Stride equals width, so row y starts at index y * width in the packed array.
        bmp.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height,pixels);
        HybridBinarizer binarizer = new HybridBinarizer(source);
        BinaryBitmap binaryBitmap = new BinaryBitmap(binarizer);
        com.google.zxing.qrcode.QRCodeReader reader = new com.google.zxing.qrcode.QRCodeReader();
        com.google.zxing.Result result = null;
        try {
            result = reader.decode(binaryBitmap);
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }
        return null == result ? null : result.getText();
    }
}
