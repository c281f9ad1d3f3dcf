/*
 * Shows a full-screen, transparent, undimmed popup with one user's nickname and avatar, and closes
 * it by itself one second after setData is called. init builds the views once in the constructor,
 * so setData may be called before show. Tapping the root layout dismisses the popup. The content
 * area has its own click listener that matches no case, so taps on it are consumed and do not
 * close the popup.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;

public class TurntableIUserOutDialog extends AppCompatDialog implements View.OnClickListener {
    private Context context;
    private TextView tvNick;
    private ImageView ivAvatar;

    public TurntableIUserOutDialog(Context context) {
        super(context, R.style.ErbanUserInfoDialog);
        init(context);
    }

    public TurntableIUserOutDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_turantable_out);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // The root dismisses. Registering ll_content as well makes taps on the content area stop
        // there instead of reaching the root.
        findViewById(R.id.root_layout).setOnClickListener(this);
        findViewById(R.id.ll_content).setOnClickListener(this);
        tvNick = (TextView) findViewById(R.id.tv_nick);
        ivAvatar = (ImageView) findViewById(R.id.user_avatar);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_layout:
                this.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing the dim flag and the background makes the layout itself the only visible
        // backdrop.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // The transparent, undimmed window covers the whole screen.
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * The avatar URL goes to ImageLoadUtils with this dialog's stored context. The nickname is
     * shown as given.
     */
    public void setData(String url, String user) {
        tvNick.setText(user);
        ImageLoadUtils.loadImageFit(context, url, ivAvatar);
        // Posting through tvNick runs the dismissal on the view's main-thread queue after 1000 ms.
        // The try/catch drops any exception if the window can no longer be dismissed by then.
        tvNick.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    TurntableIUserOutDialog.this.dismiss();
                } catch (Exception e) {

                }
            }
        }, 1000);
    }

    @Override
    public void show() {
        // An exception thrown while showing is dropped, so callers can call show without checking
        // the host's state.
        try {
            super.show();
        } catch (Exception e) {
        }
    }
}
