package com.pelridor.erban.ui.im.actions;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelridor.erban.R;

/**
 * Two-button confirm dialog. Both buttons go to one listener, which tells them apart by view ID.
 */
public class ChargeDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * 回调接口
     */
    interface ChargeChoiceListener {
        void onChargeChoice(View v, ChargeDialogFragment dialog);
    }


    /**
     * Not cancelable, so back press and outside taps do not close it. The user must press one of
     * the two buttons, which is where callers reset their state.
     */
    static ChargeDialogFragment newInstance(String message, ChargeChoiceListener listener) {
        ChargeDialogFragment dialogFragment = new ChargeDialogFragment();
        dialogFragment.listener = listener;
        dialogFragment.message = message;
        dialogFragment.setCancelable(false);
        return dialogFragment;
    }

    private ChargeChoiceListener listener;
    private String message;
    TextView messageText;
    TextView cancelButton;
    TextView okButton;

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // Without a listener, button presses do nothing and the dialog stays open.
            listener.onChargeChoice(v, this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_ok_cancel_dialog, container, true);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        messageText = (TextView) view.findViewById(R.id.message);
        // The message is applied here because the views only exist once the layout is inflated.
        messageText.setText(message);
        cancelButton = (TextView) view.findViewById(R.id.btn_cancel);
        okButton = (TextView) view.findViewById(R.id.btn_ok);
        cancelButton.setOnClickListener(ChargeDialogFragment.this);
        okButton.setOnClickListener(ChargeDialogFragment.this);
    }
}
