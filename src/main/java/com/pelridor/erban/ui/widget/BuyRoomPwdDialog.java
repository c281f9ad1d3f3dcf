/*
 * Full-screen purchase prompt whose confirm label comes from the constructor. Tapping the confirm
 * area calls BuyListener.buy and leaves the dialog open. Tapping the root area dismisses it, and
 * back press or an outside touch also cancels it.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.pelridor.erban.R;

public class BuyRoomPwdDialog extends AppCompatDialog implements View.OnClickListener {

    private TextView tvOk;
    private String ok;
    private Context context;
    private TextView tvTitle;

    /**
     * This constructor leaves ok and buyListener null, so the confirm label gets null text. Taps
     * do nothing until setBuyListener is called.
     */
    public BuyRoomPwdDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    public BuyRoomPwdDialog(Context context, String ok, BuyListener buyListener) {
        super(context, R.style.mateDialogStyle);
        // Both fields are set before init because init writes ok into the label.
        this.buyListener = buyListener;
        this.ok = ok;
        init(context);
    }

    private BuyListener buyListener;

    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_buy_room_pwd);
        Window window = getWindow();
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        tvTitle = (TextView) findViewById(com.lions.mobile.R.id.tv_title);
        tvOk = (TextView) findViewById(R.id.tv_ok);
        tvOk.setText(ok);
        findViewById(R.id.root_layout).setOnClickListener(this);
        findViewById(R.id.ll_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Confirming does not dismiss the dialog; a null listener makes the tap do nothing.
        if (id == R.id.ll_ok) {
            if (buyListener != null) {
                buyListener.buy();
            }
        } else if (id == R.id.root_layout) {
            dismiss();
        }
    }

    @Override
    public void show() {
        // Any exception thrown while showing is caught and dropped, so the dialog may simply not
        // appear, with no error reaching the caller.
        try {
            super.show();
        } catch (Exception e) {

        }
    }

    public void setBuyListener(BuyListener buyListener) {
        this.buyListener = buyListener;
    }

    public interface BuyListener {
        void buy();
    }


}
