package com.opensource.svgaplayer.k.g

/**
 * 日志配置
 */
object d_2 {

    /**
     * 日志输出开关，默认关闭
     */
    private var b: Boolean = false

    /**
     * 日志写入器
     */
    private var a: b_2? = com.opensource.svgaplayer.k.g.a()

    /**
     * Defaults to the Log-backed writer.
     */
    fun a(): b_2? = a

    fun b(): Boolean = b

    /**
     * 设置日志开关
     * @param enabled true开启日志，false关闭日志
     * @return 当前实例，支持链式调用
     */
    fun c(enabled: Boolean): d_2 {
        // Changes only the switch; the writer stays the same.
        this.b = enabled
        return this
    }
}
