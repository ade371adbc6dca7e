/*
 * Hands a stored destination to an installed map app for route planning. Callers set the
 * coordinates and name, then call navigate. It rejects a zero latitude or longitude, checks which
 * of the two map packages are installed, and offers only those in a chooser popup. Picking the
 * Baidu entry converts the coordinates with the AMap converter's BAIDU source type and launches a
 * Baidu intent URI. Any other pick launches an AMap route URI with the stored values. Each
 * launcher checks again that its package is installed and only logs a malformed URI.
 */
package com.ellevio.www.android.activity.publish.Map;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.amap.api.maps2d.CoordinateConverter;
import com.amap.api.maps2d.model.LatLng;
import com.ellevio.www.android.frame.picker.AlbumPopup;
import com.ellevio.www.android.frame.utils.ToastUtils;

import java.net.URISyntaxException;

public class MapNavigator {
    private double latitude;
    private double longitude;
    private Activity activity;
    private AlbumPopup chooser;
    private String destName;

    private void openAmap() {
        try {
            // Builds a route request from the current position to the stored point, with the
            // destination name inserted into the query as given.
            String uri = "androidamap://route?sourceApplication=softname&sname=我的位置&dlat="
                    + latitude + "&dlon=" + longitude + "&dname=" + destName + "&dev=0&m=0&t=1";
            Intent intent = Intent.getIntent(uri);
            if (isInstalled("com.autonavi.minimap")) {
                activity.startActivity(intent);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the coordinates as parameters, unlike openAmap, so the caller can pass converted
     * values; the trailing Intent part names the bdapp scheme and the Baidu package.
     */
    private void openBaiduMap(double latitude, double longitude){
        try {
            String uri="intent://map/direction?" +
                    "origin="+"我的位置"+"&" +
                    "destination=latlng:"
                    +latitude+","
                    +longitude
                    + "|name:"+destName+ //终点
                    "&mode=driving&" + //导航路线方式
                    "src=yourCompanyName|yourAppName#Intent;" +
                    "scheme=bdapp;package=com.baidu.BaiduMap;end";
            Intent intent = Intent.getIntent(uri);
            if(isInstalled("com.baidu.BaiduMap")){
                activity.startActivity(intent);
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }
    /**
     * An app counts as installed if the package manager knows its package.
     */
    private boolean isInstalled(String packageName){
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
    public void setDestination(double lat, double lng) {
        this.latitude = lat;
        this.longitude = lng;
    }

    public void navigate(Activity activity) {
        this.activity = activity;
        // A zero in either coordinate counts as no destination; for example, latitude 0 with
        // longitude 116 is rejected as well.
        if (latitude == 0 || longitude == 0) {
            ToastUtils.show("暂无目标地址信息");
            return;
        }

        chooser = new AlbumPopup(activity);
        chooser.setListener(new AlbumPopup.OnAlbumItemListener() {
            @Override
            public void onItemClick(int position) {
                // The item text, not its position, picks the app, because the list may hold one or
                // two entries depending on what is installed.
                String item= chooser.getItems().get(position);
                if(item.equals("百度地图")){
                    try {
                        LatLng sourceLatLng = new LatLng(latitude,longitude);
                        CoordinateConverter converter  = new CoordinateConverter();
                        converter.from(CoordinateConverter.CoordType.BAIDU);
                        converter.coord(sourceLatLng);
                        LatLng desLatLng = converter.convert();

                        // The converted values go into the URI; the stored destination stays as
                        // set, so a second pick converts it afresh.
                        openBaiduMap(desLatLng.latitude, desLatLng.longitude);
                    }catch (Exception e){
                        e.printStackTrace();
                        ToastUtils.show("线路规划失败");
                    }
                }else {
                    openAmap();
                }
            }
        });

        // Popup items follow what is installed: both apps give two entries, one app gives a single
        // entry, and neither shows a toast and returns without showing the popup.
        boolean isBaidu = isInstalled("com.baidu.BaiduMap");
        boolean isGaode = isInstalled("com.autonavi.minimap");

        if(isBaidu&&isGaode){
            chooser.setItems("百度地图", "高德地图");
        }else{
            if (isBaidu) {
                chooser.setItems("百度地图");
            } else if(isGaode) {
                chooser.setItems("高德地图");
            }else {
                ToastUtils.show("请下载百度地图或者高德地图");
                return;
            }
        }
        chooser.initAndShow();
    }

    public void setDestName(String destName) {
        this.destName = destName;
    }
}
