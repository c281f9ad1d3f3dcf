/*
 * Full-screen dialog that previews an image file and lets the user confirm or cancel it. setFile
 * stores the file and loads it into the central image view. Taps on that image toggle the bottom
 * bar, while the complete and cancel buttons report to the listener and close the dialog. The
 * listener comes from the first constructor or from setImagePreviewListener, and getFile returns
 * the file last passed to setFile.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;

import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;

import java.io.File;

public class ImagePreviewDialog extends AppCompatDialog implements View.OnClickListener {

    private Context context;
    private ImageView ivBack;
    private View llBottom;
    private View root;
    private ImagePreviewListener imagePreviewListener;
    private File file;

    public ImagePreviewDialog(Context context, ImagePreviewListener imagePreviewListener) {
        super(context, R.style.mateDialogStyle);
        this.imagePreviewListener = imagePreviewListener;
        init(context);
    }

    public ImagePreviewDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_image_preview);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        root = findViewById(R.id.root_layout);
        llBottom = findViewById(R.id.ll_bottom);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        // The image view is also a tap target: clicking it shows or hides the bottom button bar,
        // as onClick does.
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_complete).setOnClickListener(this);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    public File getFile() {
        return file;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                llBottom.setVisibility(llBottom.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.tv_complete: //完成
                // Dismissal happens only when a listener is present, so with no listener set,
                // complete and cancel leave the dialog open.
                if (imagePreviewListener != null) {
                    imagePreviewListener.complete();
                    dismiss();
                }
                break;
            case R.id.tv_cancel:
                if (imagePreviewListener != null) {
                    imagePreviewListener.cancel();
                    dismiss();
                }
                break;
        }

    }

    public interface ImagePreviewListener {
        void complete();

        void cancel();
    }

    public void setFile(File file) {
        this.file = file;
        // Uses the context stored by init, which both constructors run before this can be called.
        ImageLoadUtils.loadFile(context, file, ivBack);
    }

    public void setImagePreviewListener(ImagePreviewListener imagePreviewListener) {
        this.imagePreviewListener = imagePreviewListener;
    }

    @Override
    public void show() {
        // Exceptions thrown while showing are swallowed, so a failed show leaves the dialog hidden
        // with no error reported.
        try {
            super.show();
        } catch (Exception e) {
        }
    }
}
