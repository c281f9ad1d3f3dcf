/*
 * Builds the screen that lists the audio the media store marks as music and shows the song playing
 * now above the list. Songs already in the play list are reused as those play-list objects, and
 * new ones are built from the media store rows. onCreate runs the media store query at once and
 * gives the result to the adapter. It reads the player's current song once, and later changes
 * reach onCurrentMusicUpdate.
 */
package com.pelridor.erban.audio.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.localmusic.adapter.LocalMusicAdapter;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.player.IPlayerCore;
import com.pelridor.xchat_core.player.IPlayerCoreClient;
import com.pelridor.xchat_core.player.bean.LocalMusicInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adds songs of the device to the room's play list: the device's songs (the media store's music),
 * each with its add button, the song now playing, over the room owner's picture.
 */
public class AddMusicListActivity extends BaseActivity {
    private LocalMusicAdapter adapter;
    private TextView songNameView;
    private TextView artistNameView;

    /**
     * The picture URL travels as the "imageBg" extra; a missing or empty one leaves the background
     * view as the layout defines it.
     */
    public static void start(Context context, String imageBg) {
        Intent intent = new Intent(context, AddMusicListActivity.class);
        intent.putExtra("imageBg", imageBg);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_music_list);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        String imageBg = getIntent().getStringExtra("imageBg");
        if (!TextUtils.isEmpty(imageBg)) {
            ImageLoadUtils.loadImage(this, imageBg, (ImageView) findViewById(R.id.image_bg));
        }
        songNameView = findViewById(R.id.song_name);
        artistNameView = findViewById(R.id.artist_name);
        RecyclerView recyclerView = findViewById(com.lions.mobile.R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LocalMusicAdapter(this);
        // The media store query runs on the main thread inside onCreate, so the list is complete
        // before the adapter and the empty view are set.
        List<LocalMusicInfo> songs = loadLocalMusic();
        adapter.setSongs(songs);
        recyclerView.setAdapter(adapter);
        // The empty background shows only when no row came back, including when the query gave no
        // cursor at all.
        findViewById(R.id.empty_bg).setVisibility(songs.isEmpty() ? View.VISIBLE : View.GONE);
        // Seeds the header with what is playing now; later changes arrive through
        // onCurrentMusicUpdate.
        showCurrent(CoreManager.getCore(IPlayerCore.class).getCurrent());
    }

    /**
     * The device's music, each marked when the play list already holds a song of the same file.
     */
    private List<LocalMusicInfo> loadLocalMusic() {
        List<LocalMusicInfo> songs = new ArrayList<>();
        // Read once before the query, so every row is matched against the same play list.
        List<LocalMusicInfo> playList = CoreManager.getCore(IPlayerCore.class).getPlayerListMusicInfos();
        String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA};
        // Returns rows whose IS_MUSIC is not "0", ordered by title; the projection's order fixes
        // the column indexes 0 to 4 read below, and try-with-resources closes the cursor even if a
        // row throws.
        try (Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                MediaStore.Audio.Media.IS_MUSIC + " != ?", new String[]{"0"}, MediaStore.Audio.Media.TITLE)) {
            // A null cursor ends the loop at once and leaves the list empty.
            while (cursor != null && cursor.moveToNext()) {
                LocalMusicInfo info = null;
                String uri = cursor.getString(4);
                // The scan does not stop at a match, so when two play-list entries share a path
                // the later one wins; TextUtils.equals also matches two null paths.
                for (LocalMusicInfo inList : playList) {
                    if (TextUtils.equals(inList.getLocalUri(), uri)) {
                        info = inList;
                    }
                }
                if (info == null) {
                    info = new LocalMusicInfo();
                    info.setLocalId(cursor.getLong(0));
                    info.setSongName(cursor.getString(1));
                    String artist = cursor.getString(2);
                    // A row without an artist gets an empty list rather than null, so showCurrent
                    // joins it to an empty string.
                    info.setArtistNames(artist == null ? new ArrayList<>() : Collections.singletonList(artist));
                    info.setDuration(cursor.getLong(3));
                    info.setLocalUri(uri);
                }
                songs.add(info);
            }
        }
        return songs;
    }

    private void showCurrent(LocalMusicInfo music) {
        // With nothing playing, the header shows the no-play text and a blank artist line; artists
        // "A" and "B" show as "A,B".
        songNameView.setText(music == null ? getString(R.string.music_no_play) : music.getSongName());
        artistNameView.setText(music == null || music.getArtistNames() == null ? "" : TextUtils.join(",", music.getArtistNames()));
    }

    /**
     * Receives the player core's current-song change and refreshes the header the same way as at
     * start.
     */
    @CoreEvent(coreClientClass = IPlayerCoreClient.class)
    public void onCurrentMusicUpdate(LocalMusicInfo music) {
        showCurrent(music);
    }
}
