/*
 * Connects ExchangeGoldActivity to its layout: it looks up the four views by id and reads the
 * title and loading strings from resources. unbind later clears the view fields, and a second
 * unbind throws.
 */
package com.pelridor.erban.ui.wallet.activity;

import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.erban.R;

public class ExchangeGoldActivity_ViewBinding implements Unbinder {
    private ExchangeGoldActivity activity;

    public ExchangeGoldActivity_ViewBinding(ExchangeGoldActivity target, View source) {
        this.activity = target;
        // findRequiredViewAsType fails when the id is missing or the view has the wrong type, so a
        // layout change shows up at bind time.
        target.inputEditText = Utils.findRequiredViewAsType(source, R.id.et_exchange_gold_diamond_amount, "field 'inputEditText'", EditText.class);
        target.diamondBalanceTextView = Utils.findRequiredViewAsType(source, R.id.tv_exchange_gold_diamond_balance, "field 'diamondBalanceTextView'", TextView.class);
        target.resultTextView = Utils.findRequiredViewAsType(source, R.id.tv_exchange_gold_result, "field 'resultTextView'", TextView.class);
        target.confirmButton = Utils.findRequiredViewAsType(source, R.id.btn_exchange_gold_confirm, "field 'confirmButton'", Button.class);

        // The strings are read once from the source view's resources, so they match the resources
        // at bind time.
        Resources res = source.getContext().getResources();
        target.titleContent = res.getString(R.string.gift_income_gold);
        target.loading = res.getString(R.string.exchange_gold_loading);
    }

    @Override
    public void unbind() {
        ExchangeGoldActivity target = this.activity;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing the target first makes any later unbind call take the exception branch. The
            // string fields are left as they are; only the views are set to null.
            this.activity = null;
            target.inputEditText = null;
            target.diamondBalanceTextView = null;
            target.resultTextView = null;
            target.confirmButton = null;
        }
    }
}
