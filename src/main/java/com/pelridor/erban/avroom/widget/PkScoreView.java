/*
 * Shows a two-sided room PK score bar (two avatars, two scores) and keeps it current from EventBus
 * events while the view is attached to a window. Each handler compares a uid carried by the event
 * with the room owner uid in AvRoomDataManager.mServiceRoominfo, so the current room's side lands
 * on the left and the opposing side on the right. A PkDetails snapshot rebinds everything, a start
 * attachment loads both avatars and zeroes both scores, a full attachment shows only the own side
 * beside a placeholder, and a score attachment changes only the numbers. While mServiceRoominfo is
 * null, no handler changes the views.
 */
package com.pelridor.erban.avroom.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.im.custom.bean.RoomPkFullAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomPkScoreAttachment;
import com.pelridor.xchat_core.im.custom.bean.RoomPkStartAttachment;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.result.PkDetails;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PkScoreView extends RelativeLayout {
    private ImageView leftAvatar, rightAvatar;
    private TextView leftScore, rightScore;
    private AVRoomActivity activity;
    private Context context;

    public PkScoreView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The cast means this view must be created with an AVRoomActivity as its context; any
        // other context throws ClassCastException here.
        activity = (AVRoomActivity) context;
        // Inflating with attachToRoot true makes the layout's views children of this view, which
        // is why the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_room_pk_view, this, true);
        leftAvatar = findViewById(R.id.pk_left_avatar);
        rightAvatar = findViewById(R.id.pk_right_avatar);
        leftScore = findViewById(R.id.tv_left_score);
        rightScore = findViewById(R.id.tv_right_score);
    }

    public void bindPkDetails(PkDetails pkDetails) {
        if(AvRoomDataManager.get().mServiceRoominfo != null && pkDetails != null) {
            long singleUid = AvRoomDataManager.get().mServiceRoominfo.getUid();
            // When the left uid is the own room, the data is shown as sent; otherwise it is
            // mirrored. Example: own uid 5, left 7, right 5 puts the right avatar and score on the
            // left.
            if(pkDetails.getLeftUid() == singleUid) {
                ImageLoadUtils.loadImageFit(context, pkDetails.getLeftAvatar(), leftAvatar);
                leftScore.setText(pkDetails.getLeftScore());
                // A right uid of 0 or less means no opponent yet, so the pk_pic_miniadd
                // placeholder is shown instead of loading an avatar.
                if(pkDetails.getRightUid() > 0){
                    ImageLoadUtils.loadImageFit(context, pkDetails.getRightAvatar(), rightAvatar);
                }
                else{
                    rightAvatar.setImageResource(R.drawable.pk_pic_miniadd);
                }
                rightScore.setText(pkDetails.getRightScore());
            }
            else {
                ImageLoadUtils.loadImageFit(context, pkDetails.getLeftAvatar(), rightAvatar);
                rightScore.setText(pkDetails.getLeftScore());
                ImageLoadUtils.loadImageFit(context, pkDetails.getRightAvatar(), leftAvatar);
                leftScore.setText(pkDetails.getRightScore());
            }

        }
    }

    /**
     * MAIN delivery keeps every view change on the UI thread, whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(PkDetails pkDetails){
        bindPkDetails(pkDetails);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows window attachment, so a detached view gets no events; the
        // isRegistered guard stops a second attach from registering twice, which EventBus rejects
        // with an exception.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(RoomPkStartAttachment roomPkStartAttachment){
        if (AvRoomDataManager.get().mServiceRoominfo != null ){
            long singleUid = AvRoomDataManager.get().mServiceRoominfo.getUid();
            // Same mirroring as in bindPkDetails: the side whose room uid matches the owner goes
            // left, and both scores restart at "0".
            if (roomPkStartAttachment.getLeftRoomUid() == singleUid){
                ImageLoadUtils.loadImageFit(context, roomPkStartAttachment.getLeftUrl(), leftAvatar);
                leftScore.setText("0");
                ImageLoadUtils.loadImageFit(context, roomPkStartAttachment.getRightUrl(), rightAvatar);
                rightScore.setText("0");
            }else {
                ImageLoadUtils.loadImageFit(context, roomPkStartAttachment.getRightUrl(), leftAvatar);
                ImageLoadUtils.loadImageFit(context, roomPkStartAttachment.getLeftUrl(), rightAvatar);
                rightScore.setText("0");
                leftScore.setText("0");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event(RoomPkFullAttachment roomPkFullAttachment){
        if (AvRoomDataManager.get().mServiceRoominfo != null ){
            long singleUid = AvRoomDataManager.get().mServiceRoominfo.getUid();
            // Only the own room's full event is shown; events whose room uid differs are ignored,
            // leaving the view unchanged.
            if (roomPkFullAttachment.getRoomUid() == singleUid){
                ImageLoadUtils.loadImageFit(context, roomPkFullAttachment.getAvatar(), leftAvatar);
                leftScore.setText("0");
                rightAvatar.setImageResource(R.drawable.pk_pic_miniadd);
                rightScore.setText("0");
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void event (RoomPkScoreAttachment roomPkScoreAttachment){
        if (AvRoomDataManager.get().mServiceRoominfo != null){
            long singleUid = AvRoomDataManager.get().mServiceRoominfo.getUid();
            if (singleUid == roomPkScoreAttachment.getUid()){
                // Appending "" turns each score into a String, so the text overload of setText is
                // called rather than any resource-id overload.
                leftScore.setText(roomPkScoreAttachment.getLeftScore()+"");
                rightScore.setText(roomPkScoreAttachment.getRightScore()+"");
            }else {
                // The uid here is not the own room, so the right score belongs to this room and
                // goes on the left.
                leftScore.setText(roomPkScoreAttachment.getRightScore()+"");
                rightScore.setText(roomPkScoreAttachment.getLeftScore()+"");

            }

        }
    }
}
