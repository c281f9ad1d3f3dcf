package com.pelridor.erban.libcommon.net.statistic;

import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import io.reactivex.t;

import java.util.Map;

import retrofit2.y.d_2;
import retrofit2.y.e_2;
import retrofit2.y.o;

/**
 * 数据统计接口
 */

public interface StatisticService {

    @e_2
    @o("basicusers/record")
    t<ServiceResult<Object>> sendStatsticToService(@d_2 Map<String, String> params);

}
