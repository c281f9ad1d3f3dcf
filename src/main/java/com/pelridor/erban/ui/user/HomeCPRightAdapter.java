package com.pelridor.erban.ui.user;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.R;
import com.pelridor.xchat_core.user.bean.KeepsakeRight;

/**
 * The rights of a CP level on the CP page: icon and name, a tap on the row goes to the page's
 * child-click listener. Rights without an icon (0) show as locked, dimmed.
 */
public class HomeCPRightAdapter extends BaseQuickAdapter<KeepsakeRight, BaseViewHolder> {

    private int grade;

    public HomeCPRightAdapter(int layoutResId) {
        super(layoutResId);
    }

    /** The CP level whose rights are shown (the page sets it before the list). */
    public void setGrade(int grade) {
        this.grade = grade;
    }

    @Override
    protected void convert(BaseViewHolder helper, KeepsakeRight item) {
        helper.addOnClickListener(R.id.ll_cp_right);
        helper.setText(R.id.tv_cp_right, item.getName());
        boolean unlocked = item.getIconId() != 0;
        helper.setImageResource(R.id.iv_cp_right, item.getIconId() != 0 ? item.getIconId() : R.drawable.cp_head_icon);
        helper.getView(R.id.ll_cp_right).setAlpha(unlocked ? 1f : 0.4f);
    }
}
