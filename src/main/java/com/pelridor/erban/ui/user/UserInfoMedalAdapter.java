/*
 * Shows a user's medals in a RecyclerView from a list given at construction; a null list counts as
 * empty. Ordinary medals get a click callback and a grayscale filter when unowned and of type 1.
 * MedalView draws them from a MedalDetailsVo holding their static and dynamic URLs at the 160
 * compression suffix. VIP medals get no click handling and show an SVGA for their grade instead.
 */
package com.pelridor.erban.ui.user;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.R;
import com.pelridor.xchat_core.user.bean.Medal;
import com.pelridor.xchat_core.user.bean.MedalDetailsVo;
import com.pelridor.xchat_framework.data.AppConfig;

import java.util.List;

public class UserInfoMedalAdapter extends RecyclerView.Adapter<UserInfoMedalAdapter.MedalViewHolder> {

    private Context context;
    /**
     * Held by reference; changes to the caller's list appear at the next bind after the caller
     * notifies the adapter.
     */
    private List<Medal> medals;
    private OnMedalClickListener listener;

    public class MedalViewHolder extends RecyclerView.ViewHolder {
        private MedalView medalView;
        private View rootLayout;


        public MedalViewHolder(View itemView) {
            super(itemView);
            medalView = (MedalView) itemView.findViewById(R.id.medal_img);
            rootLayout = itemView.findViewById(R.id.root_layout);
        }
    }

    public UserInfoMedalAdapter(Context context, List<Medal> medals) {
        this.context = context;
        this.medals = medals;
    }

    @Override
    public void onBindViewHolder(@NonNull final MedalViewHolder holder, final int position) {
        // Matches getItemCount, which reports zero for a null list, so a bind with a null list
        // does nothing.
        if (medals != null) {
            final Medal medal = medals.get(position);
            if (!medal.isVip()) {

                // Built fresh on each bind from the static and dynamic URLs only.
                MedalDetailsVo medalAnim = new MedalDetailsVo();
                medalAnim.setUrl(medal.getUrl());
                medalAnim.setUrlDynamic(medal.getUrlDynamic());
                holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Passes the position captured at bind time together with the medal
                            // itself.
                            listener.onMedalClick(position, medal);
                        }
                    }
                });

                // medals of type 1 that are not owned are shown in grayscale
                if (1 == medal.getType() && !medal.isHave()) {
                    ColorMatrix cm = new ColorMatrix();
                    cm.setSaturation(0);
                    ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(cm);
                    holder.medalView.setColorFilter(cmcf);
                } else {
                    // Cleared explicitly because holders are recycled; otherwise a gray filter
                    // from an earlier medal would carry over.
                    holder.medalView.setColorFilter(null);
                }

                holder.medalView.setCompress(AppConfig.thumbSuffix160);
                holder.medalView.bindMedal(medalAnim);
            } else {
                // The VIP branch resets both the click listener and the filter for the same
                // recycling reason.
                holder.rootLayout.setOnClickListener(null);
                holder.medalView.setColorFilter(null);
                holder.medalView.showVipSvga(medal.getGrade());
            }
        }
    }

    @NonNull
    @Override
    public MedalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_item_user_info_medal, parent, false);
        return new MedalViewHolder(itemView);
    }

    public void setOnMedalClickListener(OnMedalClickListener listener) {
        this.listener = listener;
    }

    public interface OnMedalClickListener {
        void onMedalClick(int position, Medal medal);
    }

    @Override
    public int getItemCount() {
        return medals == null ? 0 : medals.size();
    }
}
