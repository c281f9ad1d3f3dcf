/*
 * Shows pending red packets as tiles with a countdown and routes each tile tap to an
 * OnRedPacketClickListener. convert picks the background from the packet type and from whether the
 * draw time has passed. It then computes the seconds left from the current clock. The countdown is
 * computed only when a row is bound, so the text changes only when the row is rebound.
 */
package com.pelridor.erban.avroom.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.R;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.im.custom.bean.RedPacketParam;
import com.pelridor.xchat_framework.util.util.ConfigUtil;

public class RedPackageAdapter extends BaseQuickAdapter<RedPacketParam, BaseViewHolder> {
    /**
     * Gets the packet of the tapped tile; taps are ignored while it is null.
     */
    private OnRedPacketClickListener listener;

    @Override
    protected void convert(BaseViewHolder helper, final RedPacketParam redPacket) {
        try {
            // The click handler is rebuilt on every bind so a recycled tile reports the packet it
            // now shows.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onRedPacketClick(redPacket);
                    }
                }
            });
            CircleImageView mCircleImageView = helper.getView(R.id.red_avatar);
            ImageView mImageView = helper.getView(R.id.iv_red_package_bg);
            TextView time = helper.getView(R.id.tv_red_time);
            long timeMillis = System.currentTimeMillis();
            // Type 2 shows the sender's avatar on its own background; every other type hides the
            // avatar and uses the common background.
            if (redPacket.getType() == 2) {
                mCircleImageView.setVisibility(View.VISIBLE);
                ImageLoadUtils.loadImageFit(mContext, redPacket.getAvatar(), mCircleImageView);
                mImageView.setImageResource(R.drawable.senior_red_pakcage);
            } else {
                mImageView.setImageResource(R.drawable.common_red_package);
                mCircleImageView.setVisibility(View.GONE);
            }
            // Once the clock reaches the draw time, this background replaces whichever one the
            // type chose.
            if (timeMillis >= redPacket.getDrawTime()) {
                mImageView.setImageResource(R.drawable.go_red_pakcage);
            }
            // Unit placement follows the layout direction
            if (ConfigUtil.LocaleHelper.isRtl()) {
                // The seconds left use integer division. For example, an end time 12,500 ms away
                // shows 12, and a past end time gives a negative number.
                time.setText("s" + (redPacket.getEndTime() - timeMillis) / 1000);
            } else {
                time.setText((redPacket.getEndTime() - timeMillis) / 1000 + "s");
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
    }

    protected RedPackageAdapter() {
        super(0);
    }

    public interface OnRedPacketClickListener {
        void onRedPacketClick(RedPacketParam redPacket);
    }
}
