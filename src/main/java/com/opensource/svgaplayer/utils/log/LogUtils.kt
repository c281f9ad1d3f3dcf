package com.opensource.svgaplayer.utils.log

/**
 * 日志工具类
 * 提供统一的日志输出接口
 */
object LogUtils {

    /**
     * 输出调试日志
     * @param tag 日志标签
     * @param msg 日志消息
     */
    fun debug(tag: String, msg: String) {
        // Every method here returns without output while the switch in SVGALogger is off, which is its
        // default. A null writer also drops the message.
        if (!SVGALogger.isLogEnabled()) return
        SVGALogger.getSVGALogger()?.debug(tag, msg)
    }

    /**
     * 输出错误日志
     * @param tag 日志标签
     * @param msg 日志消息
     */
    fun error(tag: String, msg: String) {
        if (!SVGALogger.isLogEnabled()) return
        // Error-level message with no throwable attached.
        SVGALogger.getSVGALogger()?.error(tag, msg, null)
    }

    /**
     * 输出带有异常信息的错误日志
     * @param tag 日志标签
     * @param msg 日志消息
     * @param e 异常
     */
    fun error(tag: String, msg: String, e: Throwable) {
        if (!SVGALogger.isLogEnabled()) return
        SVGALogger.getSVGALogger()?.error(tag, msg, e)
    }

    /**
     * 输出异常日志
     * @param tag 日志标签
     * @param e 异常
     */
    fun error(tag: String, e: Throwable) {
        if (!SVGALogger.isLogEnabled()) return
        // e.message may be null and is passed through as the message.
        SVGALogger.getSVGALogger()?.error(tag, e.message, e)
    }

    /**
     * 输出信息日志
     * @param tag 日志标签
     * @param msg 日志消息
     */
    fun info(tag: String, msg: String) {
        if (!SVGALogger.isLogEnabled()) return
        SVGALogger.getSVGALogger()?.info(tag, msg)
    }

    /**
     * 输出警告日志
     * @param tag 日志标签
     * @param msg 日志消息
     */
    fun warn(tag: String, msg: String) {
        if (!SVGALogger.isLogEnabled()) return
        SVGALogger.getSVGALogger()?.warn(tag, msg)
    }
}
