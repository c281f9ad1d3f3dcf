/*
 * Binds invitation records into rows that show nickname, avatar and registration date. A tap
 * anywhere on the row is reported, with that row's record, to an optional ItemClickListener set
 * through setListener.
 */
package com.pelridor.erban.ui.invitation.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.invitation.InvitationInfo;
import com.pelridor.xchat_framework.util.util.TimeUtils;

import java.util.List;

public class InvitationAdapter extends BaseQuickAdapter<InvitationInfo,  BaseViewHolder> {

    private ItemClickListener listener;

    public interface ItemClickListener{
        void onInfoClick(InvitationInfo info);

    }

    public InvitationAdapter(List<InvitationInfo> data) {
        super(R.layout.invitation_item,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final InvitationInfo item) {
        // The click listener is replaced on every bind, so a recycled row reports the record it
        // now shows. With no listener set, the tap is ignored.
        helper.getView(R.id.ly_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onInfoClick(item);
                }
            }
        });
        TextView tvNickname = helper.getView(R.id.tv_nickname);
        tvNickname.setText(item.getNick());
        ImageView ivAvatar = helper.getView(com.lions.mobile.R.id.iv_user_head);
        ImageLoadUtils.loadImageFit(mContext,item.getAvatar(),ivAvatar);
        TextView tvTime = helper.getView(R.id.tv_time);
        // The registration time is shown as a date in yyyy-MM-dd form, without a time of day.
        tvTime.setText(TimeUtils.formatDate(item.getRegisterTime(),"yyyy-MM-dd"));
    }

    public void setListener(ItemClickListener listener){
        this.listener = listener;
    }
}
