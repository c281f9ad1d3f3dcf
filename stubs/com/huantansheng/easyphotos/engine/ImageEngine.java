// Stand-in for EasyPhotos (com.huantansheng.easyphotos): the image loader handed to the previewer (the stand-in's
// previewer is the system's image viewer, which loads the images itself).
package com.huantansheng.easyphotos.engine;

public interface ImageEngine {
}
