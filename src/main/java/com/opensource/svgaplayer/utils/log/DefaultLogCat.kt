/*
 * Writes the SVGA player's log messages to the Android log, each level going to the matching Log
 * call under the caller's tag.
 */
package com.opensource.svgaplayer.utils.log

import android.util.Log

/**
 * Android默认日志实现
 */
class DefaultLogCat : ILogger {

    override fun debug(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    override fun warn(tag: String, msg: String) {
        Log.w(tag, msg)
    }

    /**
     * Both msg and e may be null, and they are passed to Log.e unchanged.
     */
    override fun error(tag: String, msg: String?, e: Throwable?) {
        Log.e(tag, msg, e)
    }

    override fun info(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
