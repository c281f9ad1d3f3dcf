/*
 * Binds a list of NimUserInfo rows: each row shows the name and the avatar, with a default avatar
 * as placeholder. The row container is stretched to the full screen width. A long press passes
 * that row's user to the listener registered through setListener.
 */
package com.pelridor.erban.ui.setting;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.pelridor.erban.R;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;

public class FriendBlackAdapter extends BaseQuickAdapter<NimUserInfo, BaseViewHolder> {
    /**
     * Optional. While it is null, a long press is still consumed but nothing happens.
     */
    private LongClickListener listener;

    public FriendBlackAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final NimUserInfo item) {
        helper.setText(R.id.tv_userName,item.getName());
        ImageLoadUtils.loadImageWithPlaceholder(mContext,item.getAvatar(),(ImageView) helper.getView(R.id.imageView),R.drawable.ic_default_avatar);
        View itemView = helper.getView(R.id.container);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        // The width is reset on every bind, so a recycled row always spans the screen regardless
        // of its layout width.
        layoutParams.width = UIUtil.getScreenWidth(mContext);
        itemView.setLayoutParams(layoutParams);
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener!= null){
                    listener.onUserLongClick(item);
                }
                // Returning true consumes the long press even when no listener is set.
                return true;
            }
        });

    }

    public void setListener(LongClickListener listener) {
        this.listener = listener;
    }

    public interface LongClickListener{
        void onUserLongClick(NimUserInfo userInfo);
    }
}
