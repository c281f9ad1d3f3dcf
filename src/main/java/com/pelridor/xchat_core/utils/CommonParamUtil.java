/*
 * Collects the device and app parameters that go with each request, and maps carrier and network
 * readings to small integer codes. fillCommonParam puts the OS, app version, carrier code, network
 * code, model, region, time zone, app and system language, channel and IMEI into one HttpParams.
 * The helpers getIspType, getNetworkType and getPhoneModel supply three of those values.
 * isGameVoiceResponse separately checks a response header for a fixed marker value.
 */
package com.pelridor.xchat_core.utils;

import android.os.Build;

import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.http_image.http.BaseParams;
import com.pelridor.xchat_framework.http_image.http.HttpParams;
import com.pelridor.xchat_framework.http_image.http.ResponseData;
import com.pelridor.xchat_framework.util.config.BasicConfig;
import com.pelridor.xchat_framework.util.util.ChannelUtils;
import com.pelridor.xchat_framework.util.util.DeviceHelper;
import com.pelridor.xchat_framework.util.util.NetworkUtils;
import com.pelridor.xchat_framework.util.util.log.AppLogger;

import java.util.Map;
import java.util.TimeZone;

/**
 * 通用参数
 *
 */

public class CommonParamUtil {


    //游戏语音标识key
    private static final String GAME_VOICE_KEY = "mgvoice";
    //游戏语音标识val
    private static final String GAME_VOICE_VAL = "mgvoice";

    /**
     * 每个请求中都需要的参数
     * os操作系统，android or ios
     * osVersion系统版本 8.0 8.1 9.0
     * XchatVersion 程序版本号
     * ispType 1=移动 2=联通 3=电信 4=其它
     * netType 1=3G 2=WiFi
     * model 手机型号
     * region ip对应的地址
     * imei
     * @return
     */
    public static BaseParams fillCommonParam() {
        BaseParams baseParams = new HttpParams();
        // Any failure here is logged and swallowed, so the caller may get a partly filled params
        // object holding only the keys put before the throw.
        try {
            baseParams.put("os", "android");
            baseParams.put("osVersion", Build.VERSION.RELEASE);
            baseParams.put("XchatVersion", ChannelUtils.getPackageInfo(BasicConfig.INSTANCE.getAppContext()).getVersionName());
            baseParams.put("ispType", String.valueOf(getIspType()));
            baseParams.put("netType", String.valueOf(getNetworkType()));
            baseParams.put("model", getPhoneModel());
            baseParams.put("region", AppConfig.countryCode);
            baseParams.put("timeZone", TimeZone.getDefault().getID()+"");//时区
            baseParams.put("language", AppConfig.language);//跟着应用内切换
            baseParams.put("sys_language", AppConfig.systemLanguage);//系统语言
            baseParams.put("channel", ChannelUtils.getChannel(BasicConfig.INSTANCE.getAppContext()));
            baseParams.put("imei", DeviceHelper.getImei(BasicConfig.INSTANCE.getAppContext()));
        } catch (Throwable e) {
            AppLogger.error("CommonParamUtil", "fillCommonParam", e);
        }
        // The params object is returned even after an error, so this never returns null.
        return baseParams;
    }

    /**
     * 判断网络运营商
     *
     * @return
     */
    public static int getIspType() {
        // Defaults to 4 (other). Each match is exact and case-sensitive, so for example "cmcc"
        // still yields 4.
        int ispType = 4;
        String providersName = NetworkUtils.getOperatorName(BasicConfig.INSTANCE.getAppContext());
        if (providersName.equals("CMCC")) {   // 移动
            ispType = 1;
        } else if (providersName.equals("UNICOM")) {   //联通
            ispType = 2;
        } else if (providersName.equals("CTL")) {   //电信
            ispType = 3;
        }
        return ispType;
    }

    /**
     * 获取联网模式
     * @return 1=3G 2=WiFi
     */
    public static int getNetworkType(){
        // Every reading other than NetworkUtils.TYPE_WIFI maps to 1, whatever it stands for, and
        // only WiFi yields 2.
        int netType = 1;
        int networkType = NetworkUtils.getNetworkType(BasicConfig.INSTANCE.getAppContext());
        // 1 表示WiFi
        if (networkType == NetworkUtils.TYPE_WIFI) {
            netType = 2;
        }
        return  netType;
    }


    /**
     * 返回手机型号
     * @return
     */
    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * 判断是不是游戏语音的返回
     *
     * @param responseData
     * @return
     */
    public static boolean isGameVoiceResponse(ResponseData responseData) {
        // A null response and a response with a null header map both count as not a game-voice
        // response.
        if (responseData == null) {
            return false;
        }
        if (responseData.headers == null) {
            return false;
        }
        String giftMsg = responseData.headers.get(GAME_VOICE_KEY);
        // Calling equals on the constant means a missing header (null) does not throw and simply
        // gives false.
        return GAME_VOICE_VAL.equals(giftMsg);
    }

}
