/*
 * Binds a list of new followers into rows that show avatar, nickname, relative time and a follow
 * button. Each bind sets every view from the current item, including the name highlight and the
 * button style, so a recycled row does not keep the previous item's look. Button taps go to an
 * optional FollowListener, which receives the follower's uid and decides what to do. The adapter
 * itself neither changes the item nor redraws the row.
 */
package com.pelridor.erban.ui.im.recent.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.pelridor.erban.R;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.HighlightTextView;
import com.pelridor.xchat_core.result.NewFans;

public class NewFansAdapter extends BaseQuickAdapter<NewFans, BaseViewHolder> {

    private int position;
    private FollowListener listener;

    /**
     * Callbacks installed through setListener. onUnfollow is chosen when the row's item is already
     * marked as a friend, and onFollow otherwise.
     */
    public interface FollowListener{
        void onFollow(long uid);

        void onUnfollow(long uid);
    }
    public NewFansAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewFans item) {
        CircleImageView imageView = helper.getView(R.id.imageView);
        HighlightTextView tvName = helper.getView(R.id.tv_name);
        TextView tvTime = helper.getView(R.id.tv_time);
        Button btAttaction = helper.getView(R.id.bt_attention);

        ImageLoadUtils.loadCircleImage(mContext,item.getAvatar(),imageView, R.drawable.ic_default_avatar);
        tvName.setText(item.getNick());
        tvTime.setText(TimeUtil.getTimeShowString(item.getTime(),true));
        // The highlight needs both conditions. For example, svipGrade 3 with vipGrade 0 stays
        // plain, while svipGrade 3 with vipGrade 1 animates.
        if(item.getSvipGrade()>=3&&item.getVipGrade()>0){
            tvName.getHighlightAnimHolder().startHighlightEffect();
        }else {
            tvName.getHighlightAnimHolder().stopHighlightEffect();
        }
        if(item.isFriend()){
            btAttaction.setBackgroundResource(R.drawable.shape_re_pay_attention);
            btAttaction.setText(R.string.has_attention);
        }else{
            btAttaction.setBackgroundResource(R.drawable.shape_pay_attention);
            btAttaction.setText(R.string.main_attention);
        }
        // A new listener is set on every bind, so the tap acts on the item now shown in this row.
        // isFriend is read at tap time, and when no listener is set the tap does nothing.
        btAttaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener == null){
                    return;
                }
                if(item.isFriend()){
                    listener.onUnfollow(item.getUid());
                }else{
                    listener.onFollow(item.getUid());
                }
            }
        });
    }

    public void setListener(FollowListener listener){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        this.position = position - getHeaderLayoutCount() + 1;
    }


}
