/*
 * Reads a whole asset into a string by copying it in 8 KB chunks.
 */
package com.pelridor.xchat_framework.util.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AssetUtils {

    /** The text of an asset file (UTF-8), or "" when it cannot be read. */
    public static String readAsset(Context context, String name) {
        // try-with-resources closes the stream on success and on error, including a failed read.
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A missing asset and a read error both give "", so callers cannot tell them apart
            // from an empty file.
            return "";
        }
    }
}
