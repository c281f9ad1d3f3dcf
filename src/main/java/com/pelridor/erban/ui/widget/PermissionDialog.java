/*
 * Full-screen dialog that can be closed only by tv_ok, which calls PermissionListener.ok and then
 * dismisses. The back key and taps outside are disabled, and the click listener on root_layout has
 * no matching case.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialog;

import com.pelridor.erban.R;

public class PermissionDialog extends AppCompatDialog implements View.OnClickListener {

    private Context context;

    public PermissionDialog(Context context) {
        super(context, R.style.mateDialogStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_permission);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Together with the next line, this makes tv_ok the only way to close the dialog.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.tv_ok).setOnClickListener(this);
        findViewById(R.id.root_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                if (permissionListener != null) {
                    // The listener runs before dismiss; with no listener set, tv_ok only closes
                    // the dialog.
                    permissionListener.ok();
                }
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        // An exception thrown while showing is not caught here.
        super.show();

    }

    public PermissionDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private PermissionListener permissionListener;
    public interface PermissionListener {
        public void ok();
    }

    public void setPermissionListener(PermissionListener permissionListener) {
        this.permissionListener = permissionListener;
    }
}
