/*
 * Shows a full-screen, non-cancelable prompt for an app update, filled with the title and
 * description from a CheckUpdataBean. The update button, the cancel button and the back key each
 * call the matching VersionUpdateListener method and then dismiss. With no listener, none of them
 * closes the dialog. Taps on the root layout reach onClick but match no case, so they do nothing.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatDialog;

import com.pelridor.erban.R;
import com.pelridor.xchat_core.user.bean.CheckUpdataBean;

public class VersionUpdateDialog extends AppCompatDialog implements View.OnClickListener {

    private CheckUpdataBean mCheckUpdataBean;
    private Context context;
    private TextView tvTitle;
    private TextView tvVersionDesc;
    private Button btnUpdate;
    private Button btnCancel;

    public interface VersionUpdateListener {
        void update();

        void cancel();

        void back();
    }

    /**
     * This constructor leaves the bean and listener null. No text is filled in, and neither the
     * buttons nor the back key can dismiss.
     */
    public VersionUpdateDialog(Context context, @StyleRes int resId) {
        super(context, resId);
        init(context);
    }

    /**
     * The bean and listener are stored before init() runs, because init() reads the bean to fill
     * the text views.
     */
    public VersionUpdateDialog(Context context, CheckUpdataBean checkUpdataBean, VersionUpdateListener versionUpdateListener) {
        super(context, R.style.mateDialogStyle);
        mCheckUpdataBean = checkUpdataBean;
        this.versionUpdateListener = versionUpdateListener;
        init(context);
    }

    private VersionUpdateListener versionUpdateListener;

    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_version_update);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Turns off the dialog's built-in back and outside-touch cancelling; the back key is
        // handled in onKeyDown instead.
        setCancelable(false);

        tvTitle = (TextView) findViewById(R.id.tv_update_title);
        tvVersionDesc = (TextView) findViewById(R.id.tv_update_versiondesc);
        btnUpdate = (Button) findViewById(R.id.bt_update_update);
        btnCancel = (Button) findViewById(R.id.btn_update_cancel);

        findViewById(R.id.root_layout).setOnClickListener(this);
        btnUpdate.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        if (mCheckUpdataBean != null) {
            tvTitle.setText(mCheckUpdataBean.getTitle());
            tvVersionDesc.setText(mCheckUpdataBean.getUpdateVersionDesc());
        }
    }


    @Override
    public void onClick(View v) {
        // Each dismiss sits inside the null check, so without a listener both buttons leave the
        // dialog open.
        switch (v.getId()) {
            case R.id.bt_update_update:
                if (versionUpdateListener != null) {
                    versionUpdateListener.update();
                    dismiss();
                }
                break;
            case R.id.btn_update_cancel:
                if (versionUpdateListener != null) {
                    versionUpdateListener.cancel();
                    dismiss();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed by returning true, even when no listener exists and the dialog
        // stays open. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (versionUpdateListener != null) {
                versionUpdateListener.back();
                dismiss();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        // Any exception thrown by super.show() is discarded, so the caller gets no signal and the
        // dialog simply does not appear.
        try {
            super.show();
        } catch (Exception ignored) {
        }
    }
}
