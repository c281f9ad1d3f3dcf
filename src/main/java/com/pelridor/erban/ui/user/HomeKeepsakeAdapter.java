package com.pelridor.erban.ui.user;

import com.pelridor.erban.R;
import com.pelridor.xchat_core.user.bean.KeepsakeShow;

/**
 * The keepsake row of the CP pages: GayHomeKeepsakeAdapter's row, where the whole row
 * (cp_rl_keepsake_root, the CP page) or its day and use part (ll_day, the keepsake page) takes the
 * tap, and the use button shows only in edit mode (one's own page).
 */
public class HomeKeepsakeAdapter extends GayHomeKeepsakeAdapter {

    public HomeKeepsakeAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setEditMode(boolean editMode) {
        setShowOperation(editMode);
    }

    @Override
    protected void convert(ViewHolder helper, KeepsakeShow item) {
        super.convert(helper, item);
        helper.addOnClickListener(R.id.cp_rl_keepsake_root, R.id.ll_day);
    }
}
