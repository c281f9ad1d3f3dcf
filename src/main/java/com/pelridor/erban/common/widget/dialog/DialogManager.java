/*
 * Keeps at most one dialog per screen in the dialog field and builds every kind through
 * showLayout, which closes the current dialog before inflating and showing the next layout. The
 * progress, OK / Cancel and OK-only methods each call showLayout and then fill in the texts and
 * buttons. Each button closes the dialog before it calls the listener, so a listener may open a
 * new dialog here without it being closed at once. The setCancelable flag is read only inside
 * showLayout, so it affects only dialogs shown after it is set.
 */
package com.pelridor.erban.common.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.pelridor.erban.R;

/**
 * Shows one dialog at a time for a screen: a progress dialog, an OK / Cancel question or an OK
 * message. Showing another dialog replaces the one on screen.
 */
public class DialogManager {

    /** The answer to an OK / Cancel dialog. Cancel is optional. */
    public interface OkCancelDialogListener {
        /**
         * The only required answer; onCancel is optional for callers.
         */
        void onOk();

        /**
         * Called only by the Cancel button; closing with back or an outside touch does not call
         * it, because no cancel listener is set.
         */
        default void onCancel() {
        }
    }

    protected final Context context;
    protected AppCompatDialog dialog;
    /**
     * A manager-wide limit, ANDed with each call's own flags inside showLayout.
     */
    private boolean cancelable = true;

    public DialogManager(Context context) {
        this.context = context;
    }

    /** Whether the dialogs shown later may be closed with back. */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isDialogShowing() {
        return dialog != null && dialog.isShowing();
    }

    public AppCompatDialog getDialog() {
        return dialog;
    }

    /** Closes the dialog on screen, if any. */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            Context owner = dialog.getContext();
            // When the owner is an Activity that is finishing, dismiss is skipped, but the field
            // is still cleared below.
            if (!(owner instanceof Activity) || !((Activity) owner).isFinishing()) {
                dialog.dismiss();
            }
        }
        dialog = null;
    }

    /** Replaces the dialog on screen with a new one holding layoutId, and shows it. */
    protected AppCompatDialog showLayout(Context ctx, int layoutId, boolean cancelable, boolean canceledOnTouchOutside) {
        dismissDialog();
        // ctx is used only when it is an Activity; otherwise the dialog is built on the manager's
        // own context.
        Context owner = ctx instanceof Activity ? ctx : context;
        dialog = new AppCompatDialog(owner, R.style.CommonDialogStyle);
        dialog.setContentView(layoutId);
        // Both flags must be true; for example, after setCancelable(false),
        // showOkCancelDialog(msg, true, l) gives a dialog that neither back nor an outside touch
        // can close.
        dialog.setCancelable(cancelable && this.cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside && this.cancelable);
        // When the owner is finishing, the dialog is built and stored but not shown, and the
        // caller still gets it to fill in.
        if (!(owner instanceof Activity) || !((Activity) owner).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public void showProgressDialog(Context ctx, String message) {
        showProgressDialog(ctx, message, true);
    }

    public void showProgressDialog(Context ctx, String message, boolean cancelable) {
        // The short forms always block outside touches and set no dismiss listener.
        showProgressDialog(ctx, message, cancelable, false, null);
    }

    public void showProgressDialog(Context ctx, String message, boolean cancelable, boolean canceledOnTouchOutside,
                                   DialogInterface.OnDismissListener dismissListener) {
        AppCompatDialog shown = showLayout(ctx, R.layout.dialog_common_progress, cancelable, canceledOnTouchOutside);
        TextView messageView = shown.findViewById(R.id.tv_dialog_message);
        messageView.setText(message);
        // A null or empty message hides the text, leaving only the progress layout.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        shown.setOnDismissListener(dismissListener);
    }

    /** A question with OK and Cancel; title and labels may be empty (then the defaults show). */
    public void showOkCancelDialog(CharSequence title, CharSequence message, CharSequence okLabel, CharSequence cancelLabel,
                                   boolean cancelable, final OkCancelDialogListener listener) {
        // Uses the manager's context, not a passed one; cancelable covers both back and outside
        // touch.
        AppCompatDialog shown = showLayout(context, R.layout.dialog_common_ok_cancel, cancelable, cancelable);
        fillTexts(shown, title, message, okLabel);
        TextView cancel = shown.findViewById(R.id.btn_dialog_cancel);
        // An empty or null label falls back to the shared cancel string.
        cancel.setText(TextUtils.isEmpty(cancelLabel) ? context.getString(R.string.cancel) : cancelLabel);
        cancel.setOnClickListener(v -> {
            dismissDialog();
            if (listener != null) {
                listener.onCancel();
            }
        });
        shown.findViewById(R.id.btn_dialog_ok).setOnClickListener(v -> {
            dismissDialog();
            if (listener != null) {
                listener.onOk();
            }
        });
    }

    public void showOkCancelDialog(CharSequence message, boolean cancelable, OkCancelDialogListener listener) {
        showOkCancelDialog(null, message, null, null, cancelable, listener);
    }

    public void showOkCancelDialog(CharSequence message, String okLabel, String cancelLabel, OkCancelDialogListener listener) {
        showOkCancelDialog(null, message, okLabel, cancelLabel, true, listener);
    }

    public void showOkCancelDialog(CharSequence title, CharSequence message, boolean cancelable, OkCancelDialogListener listener) {
        showOkCancelDialog(title, message, null, null, cancelable, listener);
    }

    /** A message with an OK button only. */
    public void showOkDialog(CharSequence title, CharSequence message, boolean cancelable, final OkCancelDialogListener listener) {
        AppCompatDialog shown = showLayout(context, R.layout.dialog_common_ok_cancel, cancelable, cancelable);
        fillTexts(shown, title, message, null);
        // Reuses the OK / Cancel layout and hides its Cancel button.
        shown.findViewById(R.id.btn_dialog_cancel).setVisibility(View.GONE);
        shown.findViewById(R.id.btn_dialog_ok).setOnClickListener(v -> {
            dismissDialog();
            if (listener != null) {
                listener.onOk();
            }
        });
    }

    public void showOkDialog(CharSequence message, boolean cancelable, OkCancelDialogListener listener) {
        showOkDialog(null, message, cancelable, listener);
    }

    public void showOkDialog(CharSequence message, OkCancelDialogListener listener) {
        showOkDialog(null, message, true, listener);
    }

    /**
     * An empty or null title or message hides its view; an empty OK label shows the shared OK
     * string.
     */
    private void fillTexts(AppCompatDialog shown, CharSequence title, CharSequence message, CharSequence okLabel) {
        TextView titleView = shown.findViewById(R.id.tv_dialog_title);
        titleView.setText(title);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        TextView messageView = shown.findViewById(R.id.tv_dialog_message);
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        TextView ok = shown.findViewById(R.id.btn_dialog_ok);
        ok.setText(TextUtils.isEmpty(okLabel) ? context.getString(R.string.ok) : okLabel);
    }
}
