/*
 * Shows local songs in a RecyclerView, each row showing its name, duration, comma-joined artist
 * names and either an add icon or a check icon depending on isInPlayerList. The adapter itself is
 * the click listener of every add button; the song travels in the button's tag. A tap adds that
 * song to the player list through IPlayerCore and rebinds all rows. setSongs only swaps the list
 * reference, so the caller must request a refresh separately.
 */
package com.pelridor.erban.localmusic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.R;
import com.pelridor.xchat_core.player.IPlayerCore;
import com.pelridor.xchat_core.player.bean.LocalMusicInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.TimeUtils;

import java.util.List;

public class LocalMusicAdapter extends RecyclerView.Adapter<LocalMusicAdapter.ViewHolder>
        implements View.OnClickListener {
    private Context context;
    private List<LocalMusicInfo> songs;

    public LocalMusicAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_local_music, parent,
                false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // songs is non-null here, because getItemCount returns 0 while it is null and no rows are
        // bound then.
        LocalMusicInfo songInfo = songs.get(position);
        holder.musicNameView.setText(songInfo.getSongName());
        holder.durationView.setText(TimeUtils.formatTimeString(songInfo.getDuration(),
                "min:sec"));
        if (songInfo.getArtistNames() != null && songInfo.getArtistNames().size() > 0) {
            StringBuffer artistString = new StringBuffer();
            // Each name is followed by a comma, so ["A", "B"] builds "A,B," before the trailing
            // comma is removed.
            for (int i = 0; i < songInfo.getArtistNames().size(); i++) {
                artistString.append(songInfo.getArtistNames().get(i));
                artistString.append(",");
            }
            // Safe only because the list is non-empty here, so at least one comma was appended;
            // "A,B," becomes "A,B".
            artistString.deleteCharAt(artistString.length() - 1);
            holder.artistNameView.setText(artistString.toString());
        } else {
            holder.artistNameView.setText("");
        }

        if (songInfo.isInPlayerList()) {
            holder.addButton.setVisibility(View.GONE);
            holder.okButton.setVisibility(View.VISIBLE);
        } else {
            holder.addButton.setVisibility(View.VISIBLE);
            holder.okButton.setVisibility(View.GONE);
        }
        // The tag carries the song to onClick, which is shared by all rows and has no position of
        // its own.
        holder.addButton.setTag(songInfo);
        holder.addButton.setOnClickListener(this);
    }

    public void setSongs(List<LocalMusicInfo> songs) {
        this.songs = songs;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before setSongs is
        // called.
        if (songs == null) {
            return 0;
        }
        return songs.size();
    }

    @Override
    public void onClick(View v) {
        LocalMusicInfo info = (LocalMusicInfo) v.getTag();
        CoreManager.getCore(IPlayerCore.class).addMusicToPlayerList(info);
        // Rebinds every row so the add/check visibility is re-evaluated from isInPlayerList after
        // the song was added.
        notifyDataSetChanged();
    }

    /**
     * Looks up the row's five views once per inflated row so onBindViewHolder does no view
     * searches.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView addButton, okButton;
        TextView musicNameView;
        TextView artistNameView;
        TextView durationView;

        public ViewHolder(View itemView) {
            super(itemView);
            okButton = itemView.findViewById(R.id.ok_btn);
            addButton = itemView.findViewById(R.id.add_btn);
            musicNameView = itemView.findViewById(R.id.music_name);
            artistNameView = itemView.findViewById(R.id.artist_name);
            durationView = itemView.findViewById(R.id.duration);
        }
    }
}
