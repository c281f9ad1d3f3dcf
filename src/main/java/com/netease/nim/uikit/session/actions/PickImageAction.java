/*
 * Starts the system's content picker for images under a request code that carries this action's
 * place, and later takes the result back from the chat. It routes that result by the low byte to
 * the pick or preview handler, copies each chosen image into a new file in the activity's cache
 * directory, and hands each file to the subclass's onPicked. A container must be set before
 * onClick or any result arrives, since the activity comes from it.
 */
package com.netease.nim.uikit.session.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * A picture action: picks an image with the system's picker and hands it on as a file.
 */
public abstract class PickImageAction extends BaseAction {

    /**
     * Only the low byte of the request code; makeRequestCode puts the action's place above it, so
     * for the first action this becomes (1 << 8) + 4 = 260.
     */
    protected static final int PICK_IMAGE_REQUEST = 4;

    /**
     * Also a low-byte code, but nothing in this class starts an activity with it; a result under
     * it is handled like a pick.
     */
    protected static final int PREVIEW_IMAGE_REQUEST = 6;

    private final boolean multiSelect;

    protected PickImageAction(int iconResId, int titleId, boolean multiSelect) {
        super(iconResId, titleId);
        this.multiSelect = multiSelect;
    }

    protected abstract void onPicked(File file);

    @Override
    public void onClick() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // With multiSelect false the picker returns one image in getData; with true it may return
        // several in ClipData, and onPickImageActivityResult reads both shapes.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiSelect);
        getActivity().startActivityForResult(intent, makeRequestCode(PICK_IMAGE_REQUEST));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker sends nothing on.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // The chat passes the whole request code, so the place bits are masked off first: 260 &
        // 0xff = 4 selects the pick case.
        switch (requestCode & 0xff) {
            case PICK_IMAGE_REQUEST:
                onPickImageActivityResult(requestCode, data);
                break;
            case PREVIEW_IMAGE_REQUEST:
                onPreviewImageActivityResult(requestCode, data);
                break;
            default:
                break;
        }
    }

    /**
     * Each picked image, copied into the app's cache, goes to onPicked.
     */
    protected void onPickImageActivityResult(int requestCode, Intent data) {
        if (data == null) {
            return;
        }
        // ClipData is checked first, so a result that fills both ClipData and getData is handled
        // once, from ClipData.
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                pick(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            pick(data.getData());
        }
    }

    /**
     * A previewed image comes back like a picked one.
     */
    protected void onPreviewImageActivityResult(int requestCode, Intent data) {
        onPickImageActivityResult(requestCode, data);
    }

    private void pick(Uri uri) {
        // A random name for each copy keeps several images picked at once from overwriting each
        // other.
        File file = new File(getActivity().getCacheDir(), "pick_" + UUID.randomUUID() + ".jpg");
        try (InputStream in = getActivity().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return;
            }
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | SecurityException e) {
            Log.e("PickImageAction", "failed to copy picked image " + uri, e);
            // A partly written copy is removed so onPicked never sees it.
            file.delete();
            return;
        }
        // Runs after try-with-resources has closed both streams, so the copy is complete on disk.
        onPicked(file);
    }
}
