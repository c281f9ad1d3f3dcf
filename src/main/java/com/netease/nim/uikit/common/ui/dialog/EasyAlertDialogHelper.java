/*
 * Both overloads build an AlertDialog but do not show it; the caller shows it. Its positive and
 * negative buttons call doOkAction and doCancelAction.
 */
package com.netease.nim.uikit.common.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

/**
 * Builds the kit's OK / Cancel confirmations.
 */
public class EasyAlertDialogHelper {

    public interface OnDialogActionListener {
        void doCancelAction();

        void doOkAction();
    }

    public static AlertDialog createOkCancelDiolag(Context context, CharSequence title, CharSequence message,
                                                   boolean cancelable, OnDialogActionListener listener) {
        // Uses the platform's own OK and Cancel labels.
        return createOkCancelDiolag(context, title, message, context.getString(android.R.string.ok),
                context.getString(android.R.string.cancel), cancelable, listener);
    }

    public static AlertDialog createOkCancelDiolag(Context context, CharSequence title, CharSequence message,
                                                   CharSequence okStr, CharSequence cancelStr, boolean cancelable,
                                                   final OnDialogActionListener listener) {
        // Only the two buttons are wired, so closing by back press, which cancelable allows, calls
        // neither listener method.
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(okStr, (dialog, which) -> listener.doOkAction())
                .setNegativeButton(cancelStr, (dialog, which) -> listener.doCancelAction());
        // A null or empty title leaves the dialog without a title.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        return builder.create();
    }
}
