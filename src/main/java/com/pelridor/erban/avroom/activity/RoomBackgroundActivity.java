/*
 * Lists room backgrounds in a two-column grid and lets the user apply one. IRoomCore supplies the
 * list through @CoreEvent callbacks, which rebuild the backgrounds list that both the adapter and
 * onItemClick index. An empty result is replaced by three bundled local entries, and a shop entry
 * is appended unless AppConfig.isAllowedUser() returns true. A tap opens the shop, does nothing,
 * or, after VIP and level checks, asks the core to apply the background. onRoomUseBg then marks
 * only the entry with the matching id as in use.
 */
package com.pelridor.erban.avroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.adapter.RoomBackgroundAdapter;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.base.TitleBar;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.user.ShopActivity;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.IRoomCore;
import com.pelridor.xchat_core.room.IRoomCoreClient;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.RoomBackground;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class RoomBackgroundActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {
    private RecyclerView roomBgList;
    TitleBar titleBar;
    private RoomBackgroundAdapter bgAdapter;
    private RoomInfo currentRoom;

    /**
     * The cached login user, read once in onCreate. Only its VIP grade and experience level are
     * checked when a background is tapped.
     */
    private UserInfo userInfo;

    /**
     * Handed to the adapter in onRoomBgList, so a position in onItemClick refers to the same entry
     * shown in the grid.
     */
    private List<RoomBackground> backgrounds = new ArrayList<>();

    private void loadData() {
        // The status view shown here is removed by onRoomBgList or onRoomBgListFail.
        showDefaultStatus();
        CoreManager.getCore(IRoomCore.class).getRoomBgList(CoreManager.getCore(IAccountCore.class).getCurrentUid());
    }

    private void initViews() {
        bgAdapter = new RoomBackgroundAdapter(R.layout.room_bg_item);
        roomBgList = findView(com.lions.mobile.R.id.recycler_view);
        GridLayoutManager manager = new GridLayoutManager(this, 2);
        roomBgList.setLayoutManager(manager);

        int spacePx = getResources().getDimensionPixelOffset(R.dimen.common_space);
        roomBgList.addItemDecoration(new SpacingDecoration(spacePx, spacePx, true));

        roomBgList.setAdapter(bgAdapter);
        bgAdapter.setOnItemClickListener(this);

        titleBar = findView(com.lions.mobile.R.id.title_bar);
        // Inflated against the title bar's right layout without attaching, then added by hand. Its
        // clicks reach onClick in this class.
        View v = LayoutInflater.from(this).inflate(R.layout.custom_button, titleBar.rightLayout, false);
        v.setOnClickListener(this);
        titleBar.rightLayout.addView(v);

        loadData();
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first. Only a view with id tv_custom opens
        // CustomImageActivity.
        super.onClick(v);
        if (v.getId() == R.id.tv_custom) {
            startActivity(new Intent(this, CustomImageActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_bg);
        setupTitleBar(getString(R.string.room_background));
        currentRoom = AvRoomDataManager.get().mCurrentRoomInfo;
        userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        initViews();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (position > backgrounds.size()) {

            return;
        }

        RoomBackground background = backgrounds.get(position);
        // -2 opens the shop, -1 is a local default background that cannot be applied
        if (-2 == background.getBackgroundType()) {
            Intent intent = new Intent(this, ShopActivity.class);
            intent.putExtra("give_type", "roomBg");
            startActivity(intent);
            return;
        } else if (-1 == background.getBackgroundType()) {
            return;
        } else {

            // Only type 1 entries are gated. A VIP entry needs a VIP grade of at least getGrade(),
            // and a hornType 4 entry needs an experience level of at least getGrade(). For
            // example, a grade 3 entry and a user at grade 2 give a toast and no request. Other
            // types are applied without checks.
            if (1 == background.getBackgroundType()) {
                if (background.isVip() && (userInfo.getVipGrade() < background.getGrade())) {
                    showToastRes(R.string.room_background_use_vip_error);
                    return;
                }

                if (background.getHornType() == 4 && (userInfo.getExperLevel() < background.getGrade())) {
                    showToastRes(R.string.room_background_use_level_error);
                    return;
                }
            }

            // The result arrives in onRoomUseBg or onRoomUseBgFail, and both remove this status
            // view.
            showDefaultStatus();
            CoreManager.getCore(IRoomCore.class).useRoomBg(CoreManager.getCore(IAccountCore.class).getCurrentUid(), background.getId());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate. Returning from the shop or
        // the custom image screen therefore reloads the list, this time without a status view.
        CoreManager.getCore(IRoomCore.class).getRoomBgList(CoreManager.getCore(IAccountCore.class).getCurrentUid());
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onRoomBgList(List<RoomBackground> datas) {
        // Cleared first so repeated deliveries replace the entries instead of appending to them.
        backgrounds.clear();

        removeStatusFragment();

        if (ListUtil.isEmpty(datas)) {
            // Fall back to the bundled default backgrounds
            RoomBackground background = new RoomBackground();
            background.setBackgroundType(-1);
            background.setLocalBgId(R.drawable.chat_room_bg00);
            backgrounds.add(background);

            background = new RoomBackground();
            background.setBackgroundType(-1);
            background.setLocalBgId(R.drawable.chat_room_bg11);
            backgrounds.add(background);

            background = new RoomBackground();
            background.setBackgroundType(-1);
            background.setLocalBgId(R.drawable.chat_room_bg22);
            backgrounds.add(background);

        } else {
            backgrounds.addAll(datas);

        }

        // Added after either branch, so the shop entry always comes last when it is present.
        if (!AppConfig.isAllowedUser()) {
            // Trailing entry that leads to the shop
            RoomBackground background = new RoomBackground();
            background.setBackgroundType(-2);
            backgrounds.add(background);
        }

        bgAdapter.setNewData(backgrounds);
        bgAdapter.notifyDataSetChanged();
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onRoomBgListFail(String error) {
        removeStatusFragment();
        showToastText(error);
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onRoomUseBg(RoomBackground roomBg) {
        removeStatusFragment();
        showToastText(getString(R.string.black_operate_success));
        // Exactly the entries whose id equals the applied one become in use, and all others are
        // reset, which leaves the previous choice unmarked.
        for (RoomBackground background : backgrounds) {
            if (background.getId() == roomBg.getId()) {
                background.setUse(true);
            } else {
                background.setUse(false);
            }
        }

        bgAdapter.notifyDataSetChanged();
    }

    @CoreEvent(coreClientClass = IRoomCoreClient.class)
    public void onRoomUseBgFail(String error) {
        // Removes the status view shown before useRoomBg, and the selection marks stay unchanged.
        removeStatusFragment();
        showToastText(error);
    }
}
