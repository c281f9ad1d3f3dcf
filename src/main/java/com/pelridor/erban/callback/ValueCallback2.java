package com.pelridor.erban.callback;

/**
 * 带回值的回调
 *
 */
public interface ValueCallback2 {
    /**
     * 回调返回数据
     *
     * @param value value
     */
    void onSelected(int value);
}
