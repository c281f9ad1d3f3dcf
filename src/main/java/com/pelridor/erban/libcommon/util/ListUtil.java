package com.pelridor.erban.libcommon.util;

import java.util.List;

public class ListUtil {
    /**
     * 判断一个List是否为空
     *
     * @param list 链表
     * @return 是否为null或空链表长度为0
     */
    public static boolean isEmpty(List list) {
        // True both for null and for a list with no elements.
        return list == null || list.size() == 0;
    }

}
