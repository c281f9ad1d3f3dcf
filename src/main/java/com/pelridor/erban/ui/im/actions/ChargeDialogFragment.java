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
     * the two buttons, which is where callers reset their state. The message is kept in the
     * arguments, so a dialog the system makes anew shows it too.
     */
    static ChargeDialogFragment newInstance(String message, ChargeChoiceListener listener) {
        ChargeDialogFragment dialogFragment = new ChargeDialogFragment();
        dialogFragment.listener = listener;
        Bundle arguments = new Bundle();
        arguments.putString("message", message);
        dialogFragment.setArguments(arguments);
        dialogFragment.setCancelable(false);
        return dialogFragment;
    }

    private ChargeChoiceListener listener;
    TextView messageText;
    TextView cancelButton;
    TextView okButton;

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onChargeChoice(v, this);
        } else {
            // Made anew by the system (e.g. on rotation), the dialog has lost the caller's
            // listener: either button closes it.
            dismiss();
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
        messageText.setText(getArguments().getString("message"));
        cancelButton = (TextView) view.findViewById(R.id.btn_cancel);
        okButton = (TextView) view.findViewById(R.id.btn_ok);
        cancelButton.setOnClickListener(ChargeDialogFragment.this);
        okButton.setOnClickListener(ChargeDialogFragment.this);
    }
}
