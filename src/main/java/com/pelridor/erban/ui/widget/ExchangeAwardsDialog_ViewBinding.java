/*
 * Binds five views of an ExchangeAwardsDialog layout to the dialog's fields by id when
 * constructed, and clears them again on unbind. findRequiredViewAsType fails when an id is missing
 * or the view has another type, and names the field in its message.
 */
package com.pelridor.erban.ui.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.erban.R;

public class ExchangeAwardsDialog_ViewBinding implements Unbinder {
    private ExchangeAwardsDialog target;

    /**
     * source is the root view searched for each id.
     */
    public ExchangeAwardsDialog_ViewBinding(ExchangeAwardsDialog target, View source) {
        this.target = target;

        target.ivAwards = Utils.findRequiredViewAsType(source, R.id.iv_awards, "field 'ivAwards'", ImageView.class);
        target.tvAwardsContent = Utils.findRequiredViewAsType(source, R.id.tv_awards_content, "field 'tvAwardsContent'", TextView.class);
        target.buAwardsOk = Utils.findRequiredViewAsType(source, R.id.bu_awards_ok, "field 'buAwardsOk'", Button.class);
        target.tvAwardsTitle = Utils.findRequiredViewAsType(source, R.id.tv_awards_title, "field 'tvAwardsTitle'", TextView.class);
        target.ivAwardsClose = Utils.findRequiredViewAsType(source, R.id.iv_awards_close, "field 'ivAwardsClose'", ImageView.class);
    }

    /**
     * Works only once: the target is cleared first, so a second call throws IllegalStateException
     * instead of nulling the fields again.
     */
    @Override
    public void unbind() {
        ExchangeAwardsDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAwards = null;
        target.tvAwardsContent = null;
        target.buAwardsOk = null;
        target.tvAwardsTitle = null;
        target.ivAwardsClose = null;
    }
}
