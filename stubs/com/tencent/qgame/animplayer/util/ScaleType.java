// Stand-in for VAP (com.tencent.qgame.animplayer): how the video is fitted into the view.
package com.tencent.qgame.animplayer.util;

public enum ScaleType {
    FIT_CENTER
}
