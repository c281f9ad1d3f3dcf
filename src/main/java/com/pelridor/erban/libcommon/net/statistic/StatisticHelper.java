/*
 * Statistics hooks whose record methods have empty bodies, so calling them has no effect. The only
 * method that does work is requestStatistic, which forwards its URL and parameters to the shared
 * RxNetClient singleton.
 */
package com.pelridor.erban.libcommon.net.statistic;

import android.content.Context;

import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_framework.util.util.JsonWrapper;

import java.util.Map;

/**
 * 数据统计，记录方法默认为空实现
 */
public class StatisticHelper {

    public void initialize(Context context) {

    }

    public void flush(Context context) {

    }

    public void recordPageStart(Context context, String class_name, String page_id) {

    }

    public void recordEvent(Context context, String label, String action, Map<String, String> map) {

    }

    public void recordEventWithParams(Context context, String aType, String data, Map<String, String> extra) {

    }

    public void requestStatistic(String url, Map<String, String> map,
                                 RxNetClient.ResponseCallback<JsonWrapper> callback) {
        // This adds no parameters of its own; sending the request and delivering the callback are
        // handled by RxNetClient.
        RxNetClient.getInstance().request(url, map, callback);
    }

}
