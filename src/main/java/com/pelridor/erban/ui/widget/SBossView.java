/*
 * A RelativeLayout shows a circular avatar with a boss badge above it, switching between an
 * animated SVGA badge and a static image badge. showBoss accepts either a RoomOnlineMember or a
 * RoomBossInfo. From that object it picks which badge to show and which avatar to load. The size
 * setters change layout params on the inflated children. setCivAvatarWH reads the static badge's
 * current visibility, so its result depends on whether it is called before or after showBoss.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.nim.uikit.glide.GlideApp;
import com.netease.nim.uikit.utils.SVGUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.result.RoomOnlineMember;
import com.pelridor.xchat_core.user.bean.RoomBossInfo;
import com.pelridor.xchat_framework.data.AppConfig;

public class SBossView extends RelativeLayout {

    private CircleImageView civ_avatar;

    public SBossView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Saved by init and used for the Glide avatar loads and the SVGA playback in showBoss and
     * showSboss.
     */
    private Context context;

    private SVGAImageView sivSboss;
    private ImageView ivBoss;

    public SBossView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SBossView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // With attachToRoot set to true, the inflated children become direct children of this
        // view, which is what lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_sboss_view, this, true);

        sivSboss = findViewById(R.id.siv_sboss);
        ivBoss = findViewById(R.id.iv_boss);
        civ_avatar = findViewById(R.id.civ_avatar);
    }

    /**
     * Unlike hideSboss, this leaves the static badge's visibility untouched, so after it runs both
     * badges may be hidden.
     */
    public void clear() {
        sivSboss.setVisibility(GONE);
        sivSboss.stopAnimation(true);
        sivSboss.clear();
    }

    public void hideSboss() {
        ivBoss.setVisibility(VISIBLE);
        sivSboss.setVisibility(GONE);
        sivSboss.stopAnimation(true);
        sivSboss.clear();
    }

    /**
     * The top margin follows the static badge's visibility at call time. For example, after
     * showSboss ivBoss is GONE, so topMarginHide is used.
     */
    public void setCivAvatarWH(int w, int h,int topMarginShow,int topMarginHide) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) civ_avatar.getLayoutParams();
        params.width = w;
        params.height = h;
        if (ivBoss.getVisibility()==VISIBLE){
            params.topMargin = topMarginShow;
        }else {
            params.topMargin = topMarginHide;
        }
        civ_avatar.setLayoutParams(params);
    }

    public void setIvBossWH(int w, int h) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivBoss.getLayoutParams();
        params.width = w;
        params.height = h;
        ivBoss.setLayoutParams(params);
    }

    public void setSivSbossWH(int w, int h) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sivSboss.getLayoutParams();
        params.width = w;
        params.height = h;
        sivSboss.setLayoutParams(params);
    }

    /**
     * An argument of any other type, including null, leaves the view as it was.
     */
    public void showBoss(Object object) {
        if (object instanceof RoomOnlineMember) {
            RoomOnlineMember roomOnlineMember = (RoomOnlineMember) object;
            if (roomOnlineMember.isRoomSBoss()) {
                showSboss();
            } else {
                hideSboss();
            }

            // Clearing the Glide target first stops a still-pending avatar load from replacing the
            // placeholder once it finishes.
            if (roomOnlineMember.isRoomInvisible()) {
                GlideApp.with(context)
                        .clear(civ_avatar);
                civ_avatar.setImageResource(R.drawable.room_hide_user_header);
            } else {
                ImageLoadUtils.loadAvatarWithSuffix(context, roomOnlineMember.getAvatar(), civ_avatar, AppConfig.rowSuffix160);
            }

        }else if (object instanceof RoomBossInfo){
            RoomBossInfo bossInfo=(RoomBossInfo)object;
            // A positive sBoss uid gives the animated badge and the sBoss avatar. Zero or a
            // negative uid gives the static badge and the room boss avatar.
            if (bossInfo.getsBossUid()>0) {
                showSboss();
                ImageLoadUtils.loadAvatarWithSuffix(context, bossInfo.getsBossAva(), civ_avatar, AppConfig.rowSuffix160);
            }else {
                hideSboss();
                ImageLoadUtils.loadAvatarWithSuffix(context, bossInfo.getRoomBossAva(), civ_avatar, AppConfig.rowSuffix160);
            }
        }
    }

    public void showSboss() {
        // The bundled animation starts here, and then the static badge is swapped out, so only one
        // badge is visible.
        SVGUtil.playLocalSvg("room/sboss_bg_big.svga", context, sivSboss);
        sivSboss.setVisibility(VISIBLE);
        ivBoss.setVisibility(GONE);
    }


}
