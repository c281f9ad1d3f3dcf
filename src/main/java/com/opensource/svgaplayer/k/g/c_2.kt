package com.opensource.svgaplayer.k.g

/**
 * 日志工具类
 * 提供统一的日志输出接口
 */
object c_2 {

    /**
     * 输出调试日志
     * @param tag 日志标签
     * @param msg 日志消息
     */
    fun a(tag: String, msg: String) {
        // Every method here returns without output while the switch in d_2 is off, which is its
        // default. A null writer also drops the message.
        if (!d_2.b()) return
        d_2.a()?.a(tag, msg)
    }

    /**
     * 输出错误日志
     * @param tag 日志标签
     * @param msg 日志消息
     */
    fun b(tag: String, msg: String) {
        if (!d_2.b()) return
        // Error-level message with no throwable attached.
        d_2.a()?.c(tag, msg, null)
    }

    /**
     * 输出带有异常信息的错误日志
     * @param tag 日志标签
     * @param msg 日志消息
     * @param e 异常
     */
    fun c(tag: String, msg: String, e: Throwable) {
        if (!d_2.b()) return
        d_2.a()?.c(tag, msg, e)
    }

    /**
     * 输出异常日志
     * @param tag 日志标签
     * @param e 异常
     */
    fun d(tag: String, e: Throwable) {
        if (!d_2.b()) return
        // e.message may be null and is passed through as the message.
        d_2.a()?.c(tag, e.message, e)
    }

    /**
     * 输出信息日志
     * @param tag 日志标签
     * @param msg 日志消息
     */
    fun e(tag: String, msg: String) {
        if (!d_2.b()) return
        d_2.a()?.d(tag, msg)
    }

    /**
     * 输出警告日志
     * @param tag 日志标签
     * @param msg 日志消息
     */
    fun f(tag: String, msg: String) {
        if (!d_2.b()) return
        d_2.a()?.b(tag, msg)
    }
}
