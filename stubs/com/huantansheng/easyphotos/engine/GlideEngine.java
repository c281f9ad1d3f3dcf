// Stand-in for EasyPhotos (com.huantansheng.easyphotos, the fork the app uses): its shared image loader.
package com.huantansheng.easyphotos.engine;

public final class GlideEngine implements ImageEngine {

    private static final GlideEngine INSTANCE = new GlideEngine();

    private GlideEngine() {
    }

    public static GlideEngine getInstance() {
        return INSTANCE;
    }
}
