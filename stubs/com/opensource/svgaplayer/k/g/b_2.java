// Stand-in for SVGAPlayer (com.opensource.svgaplayer): its log writer interface (ILogger), under the obfuscated name the
// app's own pieces in this package use (a: the Log writer, c_2: the log calls, d_2: the switch).
package com.opensource.svgaplayer.k.g;

public interface b_2 {

    /** debug */
    void a(String tag, String msg);

    /** warn */
    void b(String tag, String msg);

    /** error, with msg and e possibly null */
    void c(String tag, String msg, Throwable e);

    /** info */
    void d(String tag, String msg);
}
