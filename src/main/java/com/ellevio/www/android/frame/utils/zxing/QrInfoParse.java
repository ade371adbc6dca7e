/*
 * Parses scanned QR text into a new QrInfoParse, which is kept in a static field and returned,
 * with the scan time in Unix seconds. Text without QR_HEADER is kept as plain data and, when its
 * scheme is http or https, opened with an ACTION_VIEW activity. Text with the header is split
 * after the first '?' and at the first '&': 'p?12&34' gives activity_no 12 and lotteryYards 34.
 */
package com.ellevio.www.android.frame.utils.zxing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.Serializable;

/**
 *   解析二维码信息
 */
public class QrInfoParse implements Serializable{
    /**
     * 二维码开头的标志
     */
    final public static String QR_HEADER = "";
    public boolean isLxAward;
    public String data;
    public String activity_no;
    public String lotteryYards;
    public long time;

    private static QrInfoParse instance;
    public static QrInfoParse getInfo(String content,Context context) {
        instance = new QrInfoParse();
        instance.time = System.currentTimeMillis() / 1000;
        if(!content.contains(QR_HEADER)){
            instance.isLxAward = false;
            instance.data = content;
            if(content.contains("http")){
                Uri uri = Uri.parse(content);
                String scheme = uri.getScheme();
                if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,uri);
                    context.startActivity(intent);
                }
            }
        }else {
            int indexAnd = content.indexOf("&");
            instance.isLxAward = true;
            if(indexAnd != -1) {
                //获取到抽奖的码
                instance.lotteryYards = content.substring(indexAnd + 1);
                //获取到活动的号码
                instance.activity_no = content.substring(content.indexOf("?") + 1, indexAnd);
            }else {
                // Without '&', everything after the first '?' becomes the activity number, or the
                // whole text when there is no '?'.
                instance.activity_no = content.substring(content.indexOf("?") + 1);
            }
        }
        return QrInfoParse.instance;
    }
}
