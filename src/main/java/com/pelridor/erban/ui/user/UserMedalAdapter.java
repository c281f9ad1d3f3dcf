/*
 * Lists medals with their names in a RecyclerView and, in select mode, highlights those that also
 * appear in a separate selected list. The caller sets the medals, the selected medals and the mode
 * through setters that only store values, so it must notify the adapter afterwards. Each bind
 * wires the row click to the listener and grays unowned type 1 medals. It then draws the medal
 * from its own MedalDetailsVo at the 320 compression suffix and applies the selection look.
 */
package com.pelridor.erban.ui.user;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.xchat_core.user.bean.Medal;
import com.pelridor.xchat_framework.data.AppConfig;

import java.util.List;

public class UserMedalAdapter extends RecyclerView.Adapter<UserMedalAdapter.MedalViewHolder> {

    private Context context;
    private List<Medal> medals;
    /**
     * Matched against medals by id in isMedalSelected, so these need not be the same objects as
     * those in medals.
     */
    private List<Medal> selectedMedals;
    private boolean selectMode = false;
    private OnMedalClickListener listener;

    public class MedalViewHolder extends RecyclerView.ViewHolder {
        private MedalView medalView;
        private TextView nameText;
        private View rootLayout;
        private View selectedIcon;

        public MedalViewHolder(View itemView) {
            super(itemView);
            medalView = (MedalView)itemView.findViewById(R.id.medal_img);
            nameText = (TextView)itemView.findViewById(R.id.medal_name);
            rootLayout = itemView.findViewById(R.id.root_layout);
            selectedIcon = itemView.findViewById(R.id.ll_selected);
        }
    }

    public UserMedalAdapter(Context context) {
        this.context = context;
    }

    /**
     * Linear scan comparing getId with ==; when ListUtil reports the selected list empty, nothing
     * is selected. For example, with selected ids 3 and 7, a medal with id 7 is selected and one
     * with id 5 is not.
     */
    private boolean isMedalSelected(Medal medal){
        if(ListUtil.isEmpty(selectedMedals)){
            return false;
        }
        for(Medal selectedMedal:selectedMedals){
            if(selectedMedal.getId()==medal.getId()){
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(@NonNull final MedalViewHolder holder, final int position) {
        // getItemCount returns zero while medals is null, so binding only happens after setMedals
        // has supplied a list.
        final Medal medal = medals.get(position);
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onMedalClick(position,medal);
                }
            }
        });
        holder.nameText.setText(medal.getName());

        // medals of type 1 that are not owned are shown in grayscale
        if (1 == medal.getType() && !medal.isHave()) {
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            ColorMatrixColorFilter cmcf = new ColorMatrixColorFilter(cm);
            holder.medalView.setColorFilter(cmcf);
        } else {
            // Reset on every bind so a recycled holder does not keep an earlier medal's gray
            // filter.
            holder.medalView.setColorFilter(null);
        }

        holder.medalView.setCompress(AppConfig.thumbSuffix320);
        holder.medalView.bindMedal(medal.getMedalDetailsVo());

        // Hidden first and shown again only for a selected medal in select mode, so a recycled row
        // never keeps a stale check mark.
        holder.selectedIcon.setVisibility(View.GONE);
        // Only a selected medal in select mode gets the highlight drawable; every other case
        // clears the row background.
        if (selectMode) {
            if (isMedalSelected(medal)) {
                holder.rootLayout.setBackgroundResource(R.drawable.shape_use_medal_bg);
                holder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.rootLayout.setBackground(null);
            }
        } else {
            holder.rootLayout.setBackground(null);
        }
    }

    @NonNull
    @Override
    public MedalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.list_item_user_medal, parent, false);
        return new MedalViewHolder(itemView);
    }

    /**
     * No notify here; rows keep their old look until they are rebound.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setOnMedalClickListener(OnMedalClickListener listener) {
        this.listener = listener;
    }

    public void setMedals(List<Medal> medals) {
        this.medals = medals;
    }

    public interface OnMedalClickListener {
        void onMedalClick(int position,Medal medal);
    }

    @Override
    public int getItemCount() {
        return medals == null ? 0 : medals.size();
    }

    /**
     * Stores the reference, which isMedalSelected reads again at every bind.
     */
    public void setSelectedMedals(List<Medal> medals) {
        selectedMedals = medals;
    }
}
