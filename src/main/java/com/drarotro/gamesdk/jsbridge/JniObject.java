package com.drarotro.gamesdk.jsbridge;

import com.drarotro.gamesdk.ApiConstantsKeys;
import com.drarotro.gamesdk.UGameApplication;
import com.drarotro.gamesdk.entity.http.Statistic;

/**
 * Signs the startup statistic: md5 of its fields in report order followed by the app key.
 */
public class JniObject {

    public static String getStatisticSign(Statistic statistic) {
        return ApiConstantsKeys.md5(statistic.getIs_first() + statistic.getUid() + statistic.getSuid()
                + statistic.getGameid() + statistic.getGameName() + statistic.getDeviceId()
                + statistic.getVersion() + statistic.getPackage_name() + statistic.getAndroidMac()
                + statistic.getAndroidIMEI() + statistic.getAndroidId() + statistic.getOs()
                + ApiConstantsKeys.getAppKey(UGameApplication.getInstance()));
    }
}
