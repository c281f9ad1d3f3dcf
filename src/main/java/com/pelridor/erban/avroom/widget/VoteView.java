/*
 * Room widget that shows one vote entry's avatar and score, refreshed whenever a VoteData event is
 * posted on EventBus. It registers on attach and unregisters on detach, so events posted while it
 * is detached are not shown.
 */
package com.pelridor.erban.avroom.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelridor.erban.R;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.im.custom.bean.VoteData;
import com.pelridor.xchat_framework.data.AppConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoteView extends RelativeLayout {
    TextView scoreText;
    CircleImageView avatarView;
    private Context context;

    public VoteView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.layout_room_vote_view, this, true);
        avatarView = findViewById(R.id.civ_avatar);
        // The score view is looked up with an id from a different R class, so the inflated layout
        // must contain a view with that id.
        scoreText = findViewById(com.lions.mobile.R.id.tv_num);
    }

    public void bindVote(VoteData voteData) {
        // The avatar is loaded with the 48-size thumbnail suffix. voteData must be non-null, since
        // its fields are read directly.
        ImageLoadUtils.loadAvatarWithSuffix(context, voteData.getAvatar(), avatarView, AppConfig.thumbSuffix48);
        // Appending "" turns the score into text, so setText receives a string rather than a
        // resource id.
        scoreText.setText(voteData.getScore() + "");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(VoteData voteData) {
        bindVote(voteData);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
