package com.pelridor.erban.ui.widget;

import android.content.Context;

import androidx.appcompat.app.AppCompatDialog;

import com.pelridor.erban.R;

/**
 * Tells that the custom background went up and waits for review; closing it calls the dismiss
 * callback (the custom image screen then closes).
 */
public class CustomImageDialog extends AppCompatDialog {
    private OnDismissBack onDismissBack;

    public CustomImageDialog(Context context) {
        super(context, R.style.mateDialogStyle);
        setContentView(R.layout.dialog_custom_image);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.tv_ok).setOnClickListener(v -> dismiss());
        setOnDismissListener(dialog -> {
            if (onDismissBack != null) {
                onDismissBack.onDismiss();
            }
        });
    }

    public void setOnDismissBack(OnDismissBack onDismissBack) {
        this.onDismissBack = onDismissBack;
    }

    public interface OnDismissBack {
        void onDismiss();
    }
}
