package com.pelridor.erban.libcommon.util;

import android.text.TextUtils;
import android.util.Log;

import com.pelridor.xchat_framework.data.AppConfig;

public class SensitiveWordUtil {

    /**
     * 最小匹配规则，如：敏感词库["中国","中国人"]，语句："我是中国人"，匹配结果：我是[中国]人
     */
    public static int MIN_MATCH_TYPE = 1;
    /**
     * 最大匹配规则，如：敏感词库["中国","中国人"]，语句："我是中国人"，匹配结果：我是[中国人]
     */
    public static int MAX_MATCH_TYPE = 2;

    /** The word list applied to nicks. */
    public static int DEFAULT_RULE = MIN_MATCH_TYPE;

    public static String replaceSensitiveWords(String text, int dataType) {
        return filterSensitiveWords(text, dataType);
    }

    public static String filterSensitiveWords(String text, int dataType) {
        Log.d("WordFilterUtil", "BaseConstant.isOpenWordFilter = " + AppConfig.isOpenWordFilter);
        // Filtering runs only when AppConfig.isOpenWordFilter is set and text is non-empty, always
        // with max match. Otherwise text is returned unchanged.
        if (AppConfig.isOpenWordFilter && !TextUtils.isEmpty(text)) {
            return SensitiveWordFilter.getInstance().replaceSensitiveWords(text, SensitiveWordFilter.MAX_MATCH_TYPE, dataType);
        }
        return text;
    }

}
