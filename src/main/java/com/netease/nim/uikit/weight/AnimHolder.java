package com.netease.nim.uikit.weight;

import com.pelridor.erban.ui.widget.HighlightAnimHolder;

/**
 * 动画特效
 */

public interface AnimHolder {
    /**
     * 获取高亮信息数据
     */
    HighlightAnimHolder getHighlightAnimHolder();
}
