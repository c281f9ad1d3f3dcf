/*
 * Retrofit interface that posts statistics as a form-encoded body to a path relative to the
 * client's base URL.
 */
package com.pelridor.erban.libcommon.net.statistic;

import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import io.reactivex.Single;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 数据统计接口
 */

public interface StatisticService {

    /**
     * Each map entry becomes one form field; the Single emits the parsed result once, or an error.
     */
    @FormUrlEncoded
    @POST("basicusers/record")
    Single<ServiceResult<Object>> sendStatsticToService(@FieldMap Map<String, String> params);

}
