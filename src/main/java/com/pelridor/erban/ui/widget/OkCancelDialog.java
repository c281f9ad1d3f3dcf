/*
 * Full-window confirmation dialog that shows a tip text and two buttons; each button calls the
 * matching IOkOrCancel method when a callback is set and then dismisses the dialog.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.pelridor.erban.R;

public class OkCancelDialog extends AppCompatDialog {
    private Context context;
    private String tips = "";
    /**
     * Read at click time, so it can be set any time before a button is pressed; with none set the
     * buttons only dismiss.
     */
    private IOkOrCancel iOkOrCancel;

    public void setiOkOrCancel(IOkOrCancel iOkOrCancel) {
        this.iOkOrCancel = iOkOrCancel;
    }


    private void init(final Context context) {
        this.context = context;
        setContentView(R.layout.dialog_common_ok_or_cancel);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iOkOrCancel != null) {
                    iOkOrCancel.cancel();
                }
                dismiss();
            }
        });
        findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iOkOrCancel != null) {
                    iOkOrCancel.ok();
                }
                dismiss();
            }
        });
        ((TextView) findViewById(R.id.tv_tips)).setText(tips);
    }


    @Override
    public void show() {
        super.show();
        initView();
    }

    private void initView() {


    }

    public OkCancelDialog(Context context, String tips) {
        super(context, R.style.mateDialogStyle);
        // Assigned before init because init writes the tip into tv_tips once; the themed
        // constructor sets no tip of its own.
        this.tips = tips;
        init(context);
    }

    public OkCancelDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }


    public interface IOkOrCancel {
        public void ok();

        public void cancel();
    }
}
