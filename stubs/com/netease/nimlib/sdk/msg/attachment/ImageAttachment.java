// Stand-in for the NetEase IM SDK's ImageAttachment: a picture file, its size and, once sent, its url.
package com.netease.nimlib.sdk.msg.attachment;

import android.graphics.BitmapFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageAttachment implements MsgAttachment {
    private final String path;
    private final String displayName;
    private final int width;
    private final int height;
    private String url;

    public ImageAttachment(File file, String displayName) {
        this.path = file.getPath();
        this.displayName = displayName;
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = new FileInputStream(file)) { // decodeFile's own close fails under Robolectric's native graphics
            BitmapFactory.decodeStream(in, null, bounds);
        } catch (IOException e) {
            // a file that can't be read has no size
        }
        this.width = Math.max(bounds.outWidth, 0);
        this.height = Math.max(bounds.outHeight, 0);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toJson(boolean send) {
        try {
            return new JSONObject().put("url", url).put("name", displayName).put("w", width).put("h", height).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
