/*
 * A Dialog subclass that adds nothing: each of its three constructors passes its arguments
 * straight to the matching Dialog constructor.
 */
package com.pelridor.erban.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

public class ShareRedBagDialog extends Dialog {

    public ShareRedBagDialog(@NonNull Context context) {
        super(context);
    }

    public ShareRedBagDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ShareRedBagDialog(@NonNull Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
