package com.opensource.svgaplayer.k.g

import android.util.Log

/**
 * Android默认日志实现
 */
class a : b_2 {

    /**
     * Mapping: a is debug, b is warn, c is error, d is info.
     */
    override fun a(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    override fun b(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    /**
     * msg and e may both be null and are passed to Log.e unchanged.
     */
    override fun c(tag: String, msg: String?, e: Throwable?) {
        Log.e(tag, msg, e)
    }

    override fun d(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
