/*
 * Lists fans as JsonWrapper rows for sending invites. Each row's invite state comes from selfInfo
 * keyed by the fan's uid string, where 1 means already invited. In selectable mode, rows not yet
 * invited show a select toggle instead of the invite button. Tapping a row flips its "select"
 * flag, redraws the list and asks the activity to update its submit button. Tapping invite passes
 * the uid to OnInviteListener unless the fan is already invited.
 */
package com.pelridor.erban.avroom.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.ShareFansActivity;
import com.pelridor.erban.ui.user.LevelView;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_framework.util.util.JsonWrapper;

import java.util.List;

public class ShareFansAdapter extends BaseQuickAdapter<JsonWrapper, ShareFansAdapter.ViewHolder> {

    public OnInviteListener listener;

    private ShareFansActivity activity;
    private boolean selectable = false;
    /**
     * Maps uid strings to invite status. It starts empty and is only read in this adapter.
     */
    public JsonWrapper selfInfo = new JsonWrapper();

    public ShareFansAdapter(List<JsonWrapper> list, ShareFansActivity activity) {
        super(R.layout.adapter_share_fans, list);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder helper, JsonWrapper item) {

        ImageLoadUtils.loadCircleImage(mContext, item.getString("avatar"), helper.avatar, R.drawable.ic_default_avatar);
        helper.nickText.setText(item.getString("nick"));
        helper.levelView.setExperLevel(item.getInt("experLevel"));
        helper.levelView.setCharmLevel(item.getInt("charmLevel"));
        helper.levelView.setNewExperLevel(item.getInt("newExpLevel"));

        // The uid is read as a string here to look up the status, and as a long later for the
        // callback.
        int inviteStatus = selfInfo.getInt(item.getString("uid"));

        // With selectable true and status 0, canInvite is true, so the button hides and the toggle
        // shows. With status 1, the button shows the invited label in either mode.
        boolean canInvite = selectable && inviteStatus != 1;

        helper.inviteButton.setVisibility(canInvite ? View.GONE : View.VISIBLE);
        helper.optionIcon.setVisibility(!canInvite ? View.GONE : View.VISIBLE);

        if (inviteStatus == 1) {
            helper.inviteButton.setText("已邀请");
            helper.inviteButton.setTextColor(Color.parseColor("#666666"));
            helper.inviteButton.setBackground(null);
        } else {
            helper.inviteButton.setText(mContext.getResources().getString(R.string.invite_text));
            helper.inviteButton.setTextColor(Color.WHITE);
            helper.inviteButton.setBackgroundResource(R.drawable.shape_car_pay);
        }


        boolean isSelect = item.getBoolean("select");
        helper.optionIcon.setImageResource(isSelect ? R.mipmap.ic_share_select : R.mipmap.ic_share_unselect);

        long uid = item.getLong("uid");
        // The status and uid are captured at bind time, and onInviteClick ignores taps when the
        // status is 1.
        helper.inviteButton.setOnClickListener(v -> onInviteClick(inviteStatus, uid, v));
        helper.itemView.setOnClickListener(v -> onItemClick(item, v));
    }

    private void onInviteClick(int inviteStatus, long uid, View v) {
        if (listener != null && inviteStatus != 1) {
            listener.onInvite(uid);
        }
    }

    private void onItemClick(JsonWrapper item, View v) {
        // The item is changed in place, so the selection survives rebinds. All rows are redrawn
        // before the activity recomputes its submit button.
        item.put("select", !item.getBoolean("select"));
        notifyDataSetChanged();
        activity.updateSubmitButton();
    }


    /**
     * Changing the mode redraws every row, so the button and toggle swap also applies to rows
     * already on screen.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        notifyDataSetChanged();
    }

    public class ViewHolder extends BaseViewHolder {
        ImageView avatar;
        TextView nickText;
        Button inviteButton;
        ImageView optionIcon;
        LevelView levelView;

        public ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.imageView);
            nickText = itemView.findViewById(R.id.tv_item_name);
            inviteButton = itemView.findViewById(R.id.bu_invite);
            optionIcon = itemView.findViewById(R.id.iv_share_fans_option);
            levelView = itemView.findViewById(R.id.level_view_new_user_list);
        }
    }

    public interface OnInviteListener {
        void onInvite(long uid);
    }
}
