/*
 * Wires ComboGiftItemView's view fields to children of its inflated layout, with one lookup per
 * annotated field by id and expected type. A missing id or a child of another type makes the
 * lookup throw instead of leaving a field null. unbind reverses this by nulling the same eight
 * fields and the target reference, and a second unbind throws IllegalStateException because the
 * target is already cleared.
 */
package com.pelridor.erban.avroom.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelridor.erban.R;

public class ComboGiftItemView_ViewBinding implements Unbinder {
    private ComboGiftItemView target;

    public ComboGiftItemView_ViewBinding(ComboGiftItemView target, View source) {
        this.target = target;

        target.tv_nick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tv_nick'", TextView.class);
        target.tv_send = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tv_send'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        target.iv_gift = Utils.findRequiredViewAsType(source, R.id.iv_gift, "field 'iv_gift'", ImageView.class);
        target.iv_gift_combo_bg = Utils.findRequiredViewAsType(source, R.id.iv_gift_combo_bg, "field 'iv_gift_combo_bg'", ImageView.class);
        target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
        // The tv_gift_combo child must be a MagicTextView in the layout, because its type is
        // checked when binding.
        target.tv_gift_combo = Utils.findRequiredViewAsType(source, R.id.tv_gift_combo, "field 'tv_gift_combo'", MagicTextView.class);
        target.iv_luck_box_lev = Utils.findRequiredViewAsType(source, R.id.iv_luck_box_lev, "field 'iv_luck_box_lev'", ImageView.class);
    }

    @Override
    public void unbind() {
        ComboGiftItemView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_nick = null;
        target.tv_send = null;
        target.tv_content = null;
        target.iv_gift = null;
        target.iv_gift_combo_bg = null;
        target.iv_avatar = null;
        target.tv_gift_combo = null;
        target.iv_luck_box_lev = null;
    }
}
