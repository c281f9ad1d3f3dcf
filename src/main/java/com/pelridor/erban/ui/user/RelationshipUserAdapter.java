/*
 * Shows relationship partners as tiles in a three-column grid, each with a nickname, a day count
 * and an avatar. Tapping an avatar opens that user's profile page. When showDeleteButton is on, a
 * delete icon appears, and tapping it hands the partner's uid and nickname to the
 * CpUserClickListener given at construction. The list starts empty, and setData and
 * setShowDeleteButton only store state, so the caller refreshes the adapter after calling them.
 */
package com.pelridor.erban.ui.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.R;
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.xchat_core.user.bean.RelationshipUserCurrent;

import java.util.ArrayList;
import java.util.List;

public class RelationshipUserAdapter extends RecyclerView.Adapter<RelationshipUserAdapter.RelationshipViewHolder> {
    private List<RelationshipUserCurrent> items = new ArrayList<>();
    private Context context;
    private boolean showDeleteButton;
    private CpUserClickListener listener;

    public RelationshipUserAdapter(Context context, CpUserClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final RelationshipViewHolder holder, int position) {
        // Tile width is a third of the screen width minus 45dp, and height is 121/103 of the
        // width; a 300px tile is 300 * 121 / 103 = 352px tall.
        int width = (UIUtil.getScreenWidth(context) - UIUtil.dip2px(context, 45)) / 3;
        // The cast requires a GridLayoutManager on the RecyclerView.
        ViewGroup.MarginLayoutParams lp  = (GridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        final RelationshipUserCurrent user = items.get(position);
        lp.height = width * 121 /103;
        lp.width = width;
        holder.itemView.setLayoutParams(lp);
        // Both branches set the icon's visibility and listener, since a recycled view can still
        // carry them from an earlier bind.
        if(showDeleteButton){
            holder.deleteView.setVisibility(View.VISIBLE);
            holder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        // The uid and nickname come from the user captured at bind time and are
                        // read when the icon is tapped.
                        listener.onCpUserClick(user.getCpUserData().getUid(), user.getCpUserData().getNick());
                    }
                }
            });
        } else {
            holder.deleteView.setVisibility(View.GONE);
            holder.deleteView.setOnClickListener(null);
        }
        holder.nickView.setText(user.getCpUserData().getNick());
        // The day count is passed as text into the room_background_d format string.
        holder.dayView.setText(context.getString(R.string.room_background_d,""+user.getDay()));
        ImageLoadUtils.loadImageFit(context, user.getCpUserData().getAvatar(), holder.avatarView);
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewUserInfoActivity.Companion.start(context, user.getCpUserData().getUid());
            }
        });
    }

    @Override
    public RelationshipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_gay_info, parent, false);
        return new RelationshipViewHolder(itemView);
    }

    public void setShowDeleteButton(boolean showDeleteButton) {
        this.showDeleteButton = showDeleteButton;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class RelationshipViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatarView;
        private ImageView deleteView;
        private TextView nickView;
        private TextView dayView;

        public RelationshipViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.user_avatar);
            deleteView = (ImageView) itemView.findViewById(com.lions.mobile.R.id.iv_del);
            nickView = (TextView) itemView.findViewById(R.id.tv_nick);
            dayView = (TextView) itemView.findViewById(R.id.tv_day);
        }
    }

    /**
     * Replaces the list outright; the argument must not be null because getItemCount calls size()
     * on it.
     */
    public void setData(List<RelationshipUserCurrent> items) {
        this.items = items;
    }

    public interface CpUserClickListener {
        void onCpUserClick(long cpUserId, String nick);
    }
}
