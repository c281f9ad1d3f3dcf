package com.pelridor.erban.dynamic.preview

/**
 * Lets a preview image change the host's background transparency and ask it to close.
 */
internal interface AlphaCallback {
    /**
     * 设置背景透明度
     */
    fun setBackgroundAlpha(alpha:Float)

    /**
     * 关闭activity
     */
    fun close()

}
