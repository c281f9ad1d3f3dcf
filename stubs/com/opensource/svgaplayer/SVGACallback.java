// Stand-in for SVGAPlayer (com.opensource.svgaplayer): told how an SVGAImageView's animation goes.
package com.opensource.svgaplayer;

public interface SVGACallback {

    default void onPause() {
    }

    /** The last loop has played to its end. */
    default void onFinished() {
    }

    default void onRepeat() {
    }

    default void onStep(int frame, double percentage) {
    }
}
