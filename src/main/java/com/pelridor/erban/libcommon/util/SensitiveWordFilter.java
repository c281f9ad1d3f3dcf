/*
 * Finds and masks sensitive words using two character tries built by SensitiveWordLoader, one per
 * data type 1 or 2. init must run on the shared instance first; until then, or when the word file
 * could not be read, every check returns 0 and text comes back unchanged. findSensitiveWords tries
 * checkSensitiveWordLength at each position and keeps non-overlapping hits in a TreeMap keyed by
 * start index, which replaceSensitiveWords then masks.
 */
package com.pelridor.erban.libcommon.util;

import android.util.Log;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

/**
 * 功能描述：敏感词过滤
 */
public class SensitiveWordFilter {
    /**
     * 最小匹配规则，如：敏感词库["中国","中国人"]，语句："我是中国人"，匹配结果：我是[中国]人
     */
    public static int MIN_MATCH_TYPE = 1;
    /**
     * 最大匹配规则，如：敏感词库["中国","中国人"]，语句："我是中国人"，匹配结果：我是[中国人]
     */
    public static int MAX_MATCH_TYPE = 2;

    private Map sensitiveWordMap = null;
    private Map sensitiveWordMap2 = null;

    private static SensitiveWordFilter instance;

    private SensitiveWordFilter() {
    }

    public static SensitiveWordFilter getInstance() {
        if (instance == null) {
            instance = new SensitiveWordFilter();
        }
        return instance;
    }


    /**
     * Replaces both tries with the loader's; if the file could not be read they become null.
     */
    public void init(File file) {
        SensitiveWordLoader loader = new SensitiveWordLoader();
        loader.load(file);
        sensitiveWordMap = loader.sensitiveWordMap1;
        sensitiveWordMap2 = loader.sensitiveWordMap2;
    }


    /**
     * 替换敏感字字符
     */
    public String replaceSensitiveWords(String txt, int matchType, int dataType) {
        StringBuffer bs = new StringBuffer(txt);
        Map<Integer, String> map = findSensitiveWords(txt, matchType, dataType);
        // len is the running shift from earlier replacements, and keys ascend in the TreeMap. E.g.
        // hits of length 3 at 2 and length 2 at 8: the first replaces [2,5) with four stars, len
        // becomes 1, so the second replaces [9,11).
        int len = 0;
        for (int key : map.keySet()) {
            String value = map.get(key);
            int begin = key + len;
            int end = key + value.length() + len;
            bs.replace(begin, end, "****");
            len += 4 - value.length();
        }
        return bs.toString();
    }

    public Map<Integer, String> findSensitiveWords(String txt, int matchType, int dataType) {
        Map<Integer, String> map = new TreeMap<Integer, String>();

        for (int i = 0; i < txt.length(); i++) {
            char word = txt.charAt(i);
            int matchFlag = this.checkSensitiveWordLength(txt, i, matchType, dataType);
            if (matchFlag > 0) {
                boolean isFind = false;
                // Whole-word rule for ASCII letters and digits: a hit starting with one is dropped
                // when the character before it, or the one right after it, is also one, so AB
                // inside xABy is dropped, while CJK hits are kept anywhere.
                if (isWordChar(word) && (i >= 1 && isWordChar(txt.charAt(i - 1)))) {
                } else if (isWordChar(word) && i < txt.length() - matchFlag && isWordChar(txt.charAt(i + matchFlag))) {
                } else {
                    isFind = true;
                }
                if (isFind) {
                    Integer key = i;
                    map.put(key, txt.substring(i, i + matchFlag));
                    // Jumps to the hit's last character so the loop's i++ resumes after it; hits
                    // therefore never overlap.
                    i = i + matchFlag - 1;
                }
            }
        }
        return map;
    }


    private boolean isWordChar(char c) {
        return (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z');
    }

    /**
     * 检查文字中是否包含敏感字符
     *
     * @param txt 文字内容
     * @return 匹配到的敏感词长度，未匹配到返回0
     */
    public int checkSensitiveWordLength(String txt, int beginIndex, int matchType, int dataType) {
        Map sensitiveWord = null;
        if (1 == dataType) {
            sensitiveWord = sensitiveWordMap;
        } else if (2 == dataType) {
            sensitiveWord = sensitiveWordMap2;
        }
        Log.d("WordFilter", "sensitiveWord = " + sensitiveWord + " dataType " + dataType);
        if (sensitiveWord == null) {
            return 0;
        }
        boolean flag = false;
        int matchFlag = 0;
        int lastEnd = 0;
        Map nowMap = sensitiveWord;
        for (int i = beginIndex; i < txt.length(); i++) {
            // Uppercased to match the loader, which stores words uppercased; trie keys are boxed
            // chars kept beside the string key isEnd.
            char word = Character.toUpperCase(txt.charAt(i));
            nowMap = (Map) nowMap.get(word);
            if (nowMap != null) {
                matchFlag++;
                if ("1".equals(nowMap.get("isEnd"))) {
                    flag = true;
                    lastEnd = matchFlag;
                    // Minimum match stops at the first word end; maximum keeps walking while the
                    // trie path continues and remembers the last end.
                    if (SensitiveWordFilter.MIN_MATCH_TYPE == matchType) {
                        break;
                    }
                }
            } else {
                break;
            }
        }
        matchFlag = lastEnd;
        // Only the last complete word counts, and words under two characters are ignored. With AB
        // and ABC stored, text ABCD gives 3 under max match and 2 under min; ABX with only ABC
        // stored gives 0.
        if (matchFlag < 2 || !flag) {
            matchFlag = 0;
        }
        return matchFlag;
    }

}
