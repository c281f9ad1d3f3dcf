/*
 * Holds the process-wide log switch and the logger; the logger starts as a DefaultLogCat and is
 * never reassigned here, so getSVGALogger returns that instance, and the switch changes only
 * through setLogEnabled.
 */
package com.opensource.svgaplayer.utils.log

/**
 * 日志配置
 */
object SVGALogger {

    /**
     * 日志输出开关，默认关闭
     */
    private var isLogEnabled: Boolean = false

    /**
     * 日志写入器
     */
    private var mLogger: ILogger? = DefaultLogCat()

    fun getSVGALogger(): ILogger? = mLogger

    fun isLogEnabled(): Boolean = isLogEnabled

    /**
     * 设置日志开关
     * @param enabled true开启日志，false关闭日志
     * @return 当前实例，支持链式调用
     */
    fun setLogEnabled(enabled: Boolean): SVGALogger {
        this.isLogEnabled = enabled
        return this
    }
}
