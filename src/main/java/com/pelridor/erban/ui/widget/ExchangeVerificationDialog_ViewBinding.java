/*
 * Binds the verification input and its two buttons from a source view into an
 * ExchangeVerificationDialog's fields by id. unbind sets them back to null so the dialog no longer
 * holds the views.
 */
package com.pelridor.erban.ui.widget;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.erban.R;

public class ExchangeVerificationDialog_ViewBinding implements Unbinder {
    private ExchangeVerificationDialog target;

    public ExchangeVerificationDialog_ViewBinding(ExchangeVerificationDialog target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or the view is not of the given type.
        target.edtExchangeVerification = Utils.findRequiredViewAsType(source, R.id.edt_exchange_verification, "field 'edtExchangeVerification'", EditText.class);
        target.buExchangeVerificationGetSms = Utils.findRequiredViewAsType(source, R.id.bu_exchange_verification_get_sms, "field 'buExchangeVerificationGetSms'", Button.class);
        target.buExchangeVerificationSubmit = Utils.findRequiredViewAsType(source, R.id.bu_exchange_verification_submit, "field 'buExchangeVerificationSubmit'", Button.class);
    }

    /**
     * Clears its own target before the fields, so only the first call succeeds and any later call
     * throws IllegalStateException.
     */
    @Override
    public void unbind() {
        ExchangeVerificationDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtExchangeVerification = null;
        target.buExchangeVerificationGetSms = null;
        target.buExchangeVerificationSubmit = null;
    }
}
