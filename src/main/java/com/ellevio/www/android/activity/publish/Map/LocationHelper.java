/*
 * Lazily created singleton that wraps an AMap location client and reports each result to one
 * callback. Callers set the callback and the once-only flag, then call start, which builds a new
 * client with options derived from the flag and starts it. The listener turns each successful fix
 * into a MapBean with coordinates and region codes, or reports failure with a null bean. stop
 * destroys the client and drops the callback. The flag is read only when start builds the options,
 * so changing it later has no effect until the next start.
 */
package com.ellevio.www.android.activity.publish.Map;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.ellevio.www.android.frame.application.LXApplication;
import com.ellevio.www.android.frame.utils.ToastUtils;

public class LocationHelper {
    private static LocationHelper instance;

    public static LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    private LocationCallback callback;
    /**
     * Passed to setOnceLocation in createOption on each start; false leaves the client reporting
     * repeatedly at the set interval.
     */
    private boolean onceLocation;
    // 声明定位客户端对象
    private AMapLocationClient client = null;

    // 声明定位参数对象
    private AMapLocationClientOption clientOption = null;

    // 声明定位回调监听器
    AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation loc) {
            // A non-zero error code and a null location both report failure with no bean; only the
            // null case also shows a toast.
            if (null != loc) {
                // errCode等于0代表定位结果成功
                if (loc.getErrorCode() == 0) {
                    MapBean bean = new MapBean();

                    // 获取经度
                    bean.longitude = loc.getLongitude();
                    // 获取纬度
                    bean.latitude = loc.getLatitude();
                    // 获取地区编码
                    bean.adCode = loc.getAdCode();
                    // 获取城市编码
                    bean.cityCode = loc.getCityCode();
                    if (callback != null) {
                        callback.onResult(true, bean);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(false, null);
                    }
                }
            } else {
                ToastUtils.show("定位失败，loc is null");
                if (callback != null) {
                    callback.onResult(false, null);
                }
            }
        }
    };

    /**
     * Sets the options again before starting, although setupClient has already applied the same
     * object.
     */
    private void startLocation() {
        // 设置定位参数
        client.setLocationOption(clientOption);
        // 启动定位
        client.startLocation();

    }


    /**
     * Each call creates a fresh client and overwrites the field's reference to any earlier one.
     */
    private void setupClient() {
        client = new AMapLocationClient(LXApplication.getAppContext());

        // 初始化定位参数
        clientOption = this.createOption();
        // 设置定位参数
        client.setLocationOption(clientOption);
        // 设置定位监听
        client.setLocationListener(locationListener);

    }

    /**
     * 创建定位参数
     */
    private AMapLocationClientOption createOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();

        // 设置高精度模式
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);


        option.setGpsFirst(false);

        // A 30000 ms network timeout, and 2000 ms between fixes when not in once-only mode.
        option.setHttpTimeOut(30000);

        option.setInterval(2000);


        option.setNeedAddress(true);


        option.setOnceLocation(this.onceLocation);


        option.setOnceLocationLatest(false);


        // This setter is static, so the HTTP protocol applies to every client, not only to this
        // option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        option.setSensorEnable(false);


        option.setWifiScan(true);


        option.setLocationCacheEnable(true);

        return option;
    }

    public void setCallback(LocationCallback callback) {
        this.callback = callback;
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    /**
     * setCallback and setOnceLocation must be called before this, since the options and listener
     * are wired up here.
     */
    public void start(){
        this.setupClient();
        this.startLocation();
    }
    /**
     * Destroys the client and clears it, so a second call does nothing. The callback is dropped,
     * so the singleton holds no screen that set it.
     */
    public void stop(){
        if(client!=null){
            client.onDestroy();
            client = null;
        }
        callback = null;
    }

    public interface LocationCallback {
        void onResult(boolean succeed, MapBean bean);
    }
}
