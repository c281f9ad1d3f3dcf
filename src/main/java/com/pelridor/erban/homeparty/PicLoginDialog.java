/*
 * Shows a modal code-entry dialog with a title, an optional user id line and a text input, and
 * reports the outcome through a Listener. onCreate reads the arguments set by newInstance,
 * onCreateView looks up the views and onViewCreated fills them. Taps on submit or close reach
 * onClick, which calls the listener but never dismisses the dialog, so closing is up to the
 * listener. The listener is cleared when the view is destroyed, so it must be set again for a
 * recreated view.
 */
package com.pelridor.erban.homeparty;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.pelridor.erban.R;

public class PicLoginDialog extends DialogFragment implements View.OnClickListener {
    private View rootView;
    private TextView titleView;
    private ImageView closeView;
    private EditText inputView;
    private TextView userIdView;
    private TextView confirmView;
    private View submitView;
    private Listener listener;

    private String title;
    private String resultCode;
    private long roomUid;

    /**
     * Values are kept in the arguments bundle so they are restored if the fragment is recreated.
     */
    public static PicLoginDialog newInstance(String title, String resultCode, long roomUid) {
        PicLoginDialog dialog = new PicLoginDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("resultCode", resultCode);
        args.putLong("roomUid", roomUid);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pic_login_button://提交
                // Empty input is ignored and the dialog stays open. Otherwise the text is passed
                // on as typed, without trimming.
                if (!TextUtils.isEmpty(inputView.getText())
                        && listener != null) {
                    listener.onConfirm(inputView.getText().toString());
                }
                break;
            case R.id.pic_login_close://关闭
                if (listener != null) {
                    listener.onCancel();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            title = getArguments().getString("title");
            resultCode = getArguments().getString("resultCode");
            roomUid = getArguments().getLong("roomUid");
        }
        // Back presses and outside taps cannot dismiss the dialog, which leaves the close button
        // as the only way to cancel.
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_pic_login_dialog, container);
        titleView = rootView.findViewById(R.id.pic_login_title);
        closeView = rootView.findViewById(R.id.pic_login_close);
        inputView = rootView.findViewById(R.id.pic_login_input);
        confirmView = rootView.findViewById(R.id.btn_confirm);
        submitView = rootView.findViewById(R.id.pic_login_button);
        userIdView = rootView.findViewById(R.id.tv_id);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the listener along with the view, so taps after teardown reach no one.
        listener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Focuses the input; adjust-pan keeps it visible above the soft keyboard instead of
        // resizing the window.
        inputView.requestFocus();
        Window window = getDialog().getWindow();
        if (null != window) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        // For example, roomUid 12345 shows the id line filled with 12345, while roomUid 0 hides
        // it.
        if (roomUid > 0) {
            userIdView.setText(getString(R.string.me_user_id, roomUid + ""));
            userIdView.setVisibility(View.VISIBLE);
        } else {
            userIdView.setVisibility(View.GONE);
        }
        titleView.setText(title);
        closeView.setOnClickListener(this);
        submitView.setOnClickListener(this);
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        // fragment open transition
        transaction.setTransition(4097);
        // Records the show on the back stack, so popping the back stack removes the dialog.
        transaction.addToBackStack(null);
        return super.show(transaction, tag);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * onConfirm receives the non-empty entered text; onCancel comes only from the close button.
     */
    public interface Listener {
        public void onCancel();
        public void onConfirm(String code);
    }
}
