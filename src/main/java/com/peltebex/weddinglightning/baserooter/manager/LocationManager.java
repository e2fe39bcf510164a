/*
 * Runs single-shot location fixes through the AMap client and stores the result as the saved
 * address. One process-wide instance holds the client, its options and the caller's callback. init
 * must supply the context first, because startLocation and requestLocation rebuild a missing
 * client from that stored context. A fix with error code 0 fills an AddressBean, saves it through
 * AddressPrefs, calls onSuccess, stops locating and re-sends push tags, while any other result
 * calls onFailure. destroy tears down the client and options, and the next start recreates both.
 */
package com.peltebex.weddinglightning.baserooter.manager;

import android.content.Context;
import android.os.Handler;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.peltebex.weddinglightning.baserooter.bean.AddressBean;
import com.peltebex.weddinglightning.config.AddressPrefs;
import com.common.log.Logger;

public class LocationManager {
    /**
     * volatile, so the double-checked creation in getInstance publishes a fully built object.
     */
    private volatile static LocationManager instance = null;
    public Context context;
    /**
     * Replaced on every startLocation call; requestLocation leaves it as it is, so the last
     * callback given is the one notified.
     */
    private LocationCallback listener;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption clientOption = null;
    //定位客户端
    private AMapLocationClient locationClient = null;

    private LocationManager() {
        createOption();
    }


    public static synchronized LocationManager getInstance() {
        if (instance == null) {
            synchronized (LocationManager.class) {
                if (instance == null) {
                    instance = new LocationManager();
                }
            }
        }

        return instance;
    }

    /**
     * Options ask for high accuracy with an address, one fix only with the once-latest flag, and
     * refuse mock locations; the 2000 ms interval is set as well.
     */
    private void createOption() {
        //初始化定位参数
        clientOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        clientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        clientOption.setNeedAddress(true);
        clientOption.setOnceLocation(true);
        if (clientOption.isOnceLocation()) {
            clientOption.setOnceLocationLatest(true);
        }

        clientOption.setMockEnable(false);
        clientOption.setInterval(2000L);

    }

    AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation amapLocation) {

            //定位成功
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {
                AddressBean addressBean = new AddressBean();
                addressBean.lng = amapLocation.getLongitude();
                addressBean.lat = amapLocation.getLatitude();
                addressBean.province_name = amapLocation.getProvince();
                addressBean.city_name = amapLocation.getCity();
                addressBean.district_name = amapLocation.getDistrict();
                addressBean.adCode = amapLocation.getAdCode();
                addressBean.address = amapLocation.getAddress();
                addressBean.country = amapLocation.getCountry();
                AddressPrefs.saveAddress(addressBean);
                if (listener != null) {
                    listener.onSuccess();
                }
                stopLocating();
                PushManager.resetTags(context);
            } else {

                if (listener != null) {
                    listener.onFailure();
                }
                //输出错误信息
                if (amapLocation != null) {
                    Logger.e("定位", amapLocation.getErrorInfo());
                }

            }

            // Runs after both success and failure: 60000 ms later the client is stopped, so an
            // unfinished request does not keep locating past a minute. new Handler() binds to the
            // looper of the thread running this callback.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    stopLocating();
                }
            }, 60000L);
        }
    };

    public interface LocationCallback {
        void onSuccess();

        void onFailure();
    }

    private void stopLocating() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * Creates a fresh client and keeps the context for later rebuilds; it attaches no listener.
     */
    public void init(Context context) {
        this.context = context;
        locationClient = new AMapLocationClient(context);
    }

    public void startLocation(LocationCallback listener) {
        this.listener = listener;
        if (locationClient == null) {
            init(context);
        }
        // Attached on every call, so a client built by init here or earlier still reports to
        // locationListener.
        locationClient.setLocationListener(locationListener);
        if (clientOption == null) {
            createOption();
        }
        //设置定位参数
        locationClient.setLocationOption(clientOption);
        locationClient.startLocation();


    }

    /**
     * Keeps the listener field as is. A client created here by init gets the location listener
     * attached.
     */
    public void requestLocation() {
        if (locationClient == null) {
            init(context);
            locationClient.setLocationListener(locationListener);
        }
        if (clientOption == null) {
            createOption();
        }
        //设置定位参数
        locationClient.setLocationOption(clientOption);
        locationClient.startLocation();
    }

    public void destroy() {
        if (locationClient != null) {
            //停止定位
            locationClient.stopLocation();
            //销毁定位客户端
            locationClient.onDestroy();
            // Nulling both fields is what lets the next start rebuild the client and options.
            locationClient = null;
            clientOption = null;
        }
    }
}
