// Stand-in for SVGAPlayer (com.opensource.svgaplayer): its log writer interface, which the app's own pieces in this
// package use (DefaultLogCat: the Log writer, LogUtils: the log calls, SVGALogger: the switch).
package com.opensource.svgaplayer.utils.log;

public interface ILogger {

    /** debug */
    void debug(String tag, String msg);

    /** warn */
    void warn(String tag, String msg);

    /** error, with msg and e possibly null */
    void error(String tag, String msg, Throwable e);

    /** info */
    void info(String tag, String msg);
}
