// Stand-in for VAP (com.tencent.qgame.animplayer): the animation's description, read from the file (frame count, frame rate, size).
package com.tencent.qgame.animplayer;

public class AnimConfig {

    int totalFrames;
    int fps;
    int width;
    int height;
}
