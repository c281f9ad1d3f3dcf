// Stand-in for EasyPhotos (com.huantansheng.easyphotos, the fork the app uses): a picked photo, as a file in the app's cache.
package com.huantansheng.easyphotos.models.album.entity;

public class Photo {

    /** The picked (or taken) image, copied to a file. */
    public String filePath;
    /** The cropped copy when cropping was asked for, else the same as filePath. */
    public String cropPath;
    /** How far the image is turned, by its EXIF orientation: 0, 90, 180 or 270 degrees. */
    public int orientation;

    public Photo(String filePath, String cropPath) {
        this.filePath = filePath;
        this.cropPath = cropPath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
