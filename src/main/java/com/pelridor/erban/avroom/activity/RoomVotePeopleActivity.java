/*
 * Lets the user pick up to eight people from the current room's member list for a vote and returns
 * them to the caller. uids and avatars are parallel lists of the picks in the order they were
 * made. onCreate restores them from the intent, and both the title bar setup and the adapter read
 * them. Each row bind recomputes that row's chosen flag and number from uids. A row tap edits both
 * lists, rebinds all rows and restyles the confirm button. onSureClick hands both lists back with
 * result code 200.
 */
package com.pelridor.erban.avroom.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hjq.shape.view.ShapeTextView;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.bindadapter.BaseBindingViewHolder;
import com.pelridor.erban.bindadapter.RVBindingAdapter;
import com.pelridor.erban.ui.widget.DrawableTextView;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.result.RoomOnlineMember;
import com.pelridor.xchat_framework.util.util.ConfigUtil;

import java.util.ArrayList;
import java.util.List;

public class RoomVotePeopleActivity extends BaseActivity {
    @BindView(R.id.layout_title)
    View title;
    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    /**
     * Shows RoomOnlineMember rows from the room manager's user list. Each row's choose flag is
     * rewritten on every bind, so uids is what decides the selection.
     */
    private RVBindingAdapter<RoomOnlineMember> adapter;
    /**
     * Picked uids as strings, in pick order. A member's index here plus one is the number shown on
     * its row.
     */
    private List<String> uids = new ArrayList<>();
    /**
     * Avatar of each pick, kept at the same index as its uid.
     */
    private List<String> avatars = new ArrayList<>();

    private void onBackClick(View view) {
        finish();
    }

    /**
     * The result code is 200, not RESULT_OK, so the caller has to check for 200. This intent is
     * never started; it only carries the two lists back.
     */
    private void onSureClick(View view) {
        Intent intent = new Intent(this, RoomCreateVoteActivity.class);
        intent.putStringArrayListExtra("uids", (ArrayList<String>) uids);
        intent.putStringArrayListExtra("avatars", (ArrayList<String>) avatars);
        setResult(200, intent);
        finish();
    }

    /**
     * The field is assigned inside the expression, so the anonymous class's callbacks can reach
     * the adapter through it once rows bind.
     */
    private void initAdapter() {
        (adapter = new RVBindingAdapter<RoomOnlineMember>(this, 20) {
            @Override
            public int getLayoutId() {
                return R.layout.item_vote_people;
            }

            @Override
            public void setPresenter(BaseBindingViewHolder<?> viewHolder, int position) {
                ShapeTextView stvChoose = viewHolder.itemView.findViewById(R.id.stv_choose);
                if(uids.size() > 0) {
                    // Position in pick order, counted from 1. With uids ["11", "42", "7"], the row
                    // for uid 42 shows 2.
                    int index = uids.indexOf(String.valueOf(adapter.getPosition(position).getUid())) + 1;
                    if(uids.contains(String.valueOf(adapter.getPosition(position).getUid()))) {
                        adapter.getPosition(position).setChoose(true);
                        stvChoose.setText(String.valueOf(index));
                        stvChoose.getShapeDrawableBuilder()
                                .setStrokeColor(Color.TRANSPARENT)
                                .setStrokeSize(0)
                                .setSolidColor(0xFF8F3AFF)
                                .setType(1).intoBackground();
                    } else {
                        adapter.getPosition(position).setChoose(false);
                        stvChoose.setText("");
                        stvChoose.getShapeDrawableBuilder()
                                .setStrokeColor(0xFFBCBBC7)
                                .setStrokeSize(ScreenUtil.dip2px(1))
                                .setSolidColor(Color.TRANSPARENT)
                                .setType(1).intoBackground();
                    }
                } else {
                    adapter.getPosition(position).setChoose(false);
                    stvChoose.setText("");
                    stvChoose.getShapeDrawableBuilder()
                            .setStrokeColor(0xFFBCBBC7)
                            .setStrokeSize(ScreenUtil.dip2px(1))
                            .setSolidColor(Color.TRANSPARENT)
                            .setType(1).intoBackground();
                }

                // Gender 1 gets the man icon and any other value gets the women icon. The icon is
                // placed at the end of the nickname in left-to-right locales and at the start in
                // right-to-left ones.
                DrawableTextView dtvNick = viewHolder.itemView.findViewById(R.id.dtv_nick);
                if(!ConfigUtil.LocaleHelper.isRtl()) {
                    dtvNick.setDrawableEnd(adapter.getPosition(position).getGender()==1? R.drawable.icon_man : R.drawable.icon_women);
                } else {
                    dtvNick.setDrawableStart(adapter.getPosition(position).getGender()==1? R.drawable.icon_man : R.drawable.icon_women);
                }
                // A tap decides between adding and removing from the choose flag that the last
                // bind wrote from uids.
                viewHolder.itemView.findViewById(R.id.rl_item).setOnClickListener(view -> {
                    if(!adapter.getPosition(position).isChoose()) {
                        // The cap is checked on avatars. With eight picks, a ninth tap only shows
                        // the limit message.
                        if(avatars.size() < 8) {
                            if(!uids.contains(String.valueOf(adapter.getPosition(position).getUid())))
                                uids.add(String.valueOf(adapter.getPosition(position).getUid()));
                            adapter.getPosition(position).setChoose(true);
                            avatars.add(adapter.getPosition(position).getAvatar());
                            notifyDataSetChanged();
                        } else {
                            showToastRes(R.string.more_vote_user);
                        }
                    } else {
                        int uidIndex = uids.indexOf(String.valueOf(adapter.getPosition(position).getUid()));
                        if(uids.contains(String.valueOf(adapter.getPosition(position).getUid())))
                            uids.remove(String.valueOf(adapter.getPosition(position).getUid()));
                        adapter.getPosition(position).setChoose(false);
                        // The avatar is removed at the same index as the uid, so both lists stay aligned.
                        if(uidIndex >= 0 && uidIndex < avatars.size())
                            avatars.remove(uidIndex);
                        else
                            avatars.remove(adapter.getPosition(position).getAvatar());
                        // Rebinding every row renumbers the remaining picks. Removing the first of
                        // three turns 2 and 3 into 1 and 2.
                        notifyDataSetChanged();
                    }
                    // The confirm button shows a gradient once anything is chosen and a pale solid
                    // color when nothing is. This matches initVoteTitleBar.
                    if(avatars.size() > 0) {

                        ((ShapeTextView) title.findViewById(R.id.stv_send)).getShapeDrawableBuilder()
                                .setRadius(ScreenUtil.dip2px(5))
                                .setSolidGradientColors(0xFFD546FF, 0xFF8F3AFF)
                                .setSolidGradientOrientation(270)
                                .intoBackground();
                    } else {

                        ((ShapeTextView) title.findViewById(R.id.stv_send)).getShapeDrawableBuilder()
                                .setRadius(ScreenUtil.dip2px(5))
                                .setSolidColor(0xFFE9D7FF)
                                .intoBackground();
                    }
                });

            }
        }).setDataList(AvRoomDataManager.get().getRoomUser());
        rv_content.setAdapter(adapter);
    }


    /**
     * Runs before initAdapter and styles the confirm button from the restored picks, so a screen
     * reopened with earlier choices starts with the active gradient.
     */
    private void initVoteTitleBar() {
        ((TextView) title.findViewById(com.lions.mobile.R.id.tv_title)).setText(getString(R.string.choose_vote_people));
        title.findViewById(R.id.iv_back).setOnClickListener(view -> onBackClick(view));
        if(avatars.size() > 0) {

            ((ShapeTextView) title.findViewById(R.id.stv_send)).getShapeDrawableBuilder()
                    .setRadius(ScreenUtil.dip2px(5))
                    .setSolidGradientColors(0xFFD546FF, 0xFF8F3AFF)
                    .setSolidGradientOrientation(270)
                    .intoBackground();
        } else {

            ((ShapeTextView) title.findViewById(R.id.stv_send)).getShapeDrawableBuilder()
                    .setRadius(ScreenUtil.dip2px(5))
                    .setSolidColor(0xFFE9D7FF)
                    .intoBackground();
        }
        ((ShapeTextView) title.findViewById(R.id.stv_send)).setText(getString(R.string.sure));
        title.findViewById(R.id.stv_send).setVisibility(View.VISIBLE);
        title.findViewById(R.id.stv_send).setOnClickListener(view -> onSureClick(view));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_vote_people);
        ButterKnife.bind(this);
        applyStatusBarMarginFrame(findViewById(com.lions.mobile.R.id.rl_title));
        // Earlier picks are restored from the intent. This must run before initVoteTitleBar and
        // initAdapter, which both read these lists.
        avatars = getIntent().getStringArrayListExtra("avatars");
        uids = getIntent().getStringArrayListExtra("uids");
        initVoteTitleBar();
        initAdapter();
    }

}
