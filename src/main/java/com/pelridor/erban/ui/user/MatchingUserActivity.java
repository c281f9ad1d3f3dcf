/*
 * Shows the current user's matching screen: a horizontal strip of users who liked them, above a
 * three-column grid of matched users. onCreate finds the views, init wires each adapter to one of
 * this activity's own lists, and loadData asks the user core for data. The result comes back
 * through the IUserClient core event to onRequestMatchingMessage, which refills both lists and
 * switches each empty-state view. Like and unlike taps in the strip send their request and edit
 * the local lists at once instead of reloading. Adapter taps come back through the two listener
 * interfaces this class implements.
 */
package com.pelridor.erban.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.cache.FriendDataCache;
import com.netease.nim.uikit.common.ui.recyclerview.decoration.SpacingDecoration;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity;
import com.pelridor.erban.ui.widget.MateDialog;
import com.pelridor.erban.ui.widget.MateGuideDialog;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.MatchingResult;
import com.pelridor.xchat_core.user.bean.MateUserInfo;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MatchingUserActivity extends BaseActivity implements MatchingUserAdapter.OnItemActionListener, MatchingLikeMeAdapter.LikeMeActionListener {

    private TextView likeNumText;
    private RecyclerView likeMeRecycler;
    private RecyclerView matchingUserRecycler;
    private View likeNoDataView;
    private View matchingNoDataView;
    private MateGuideDialog guideDialog;
    private MatchingUserAdapter matchingUserAdapter;
    /**
     * Both adapters are built on these list objects in init, so every handler edits them in place
     * and then calls notifyDataSetChanged; a new list assigned here would no longer reach the
     * adapter.
     */
    private List<MateUserInfo> matchingUserList = new ArrayList<>();
    private List<MateUserInfo> likeMeList = new ArrayList<>();
    private MatchingLikeMeAdapter likeMeAdapter;
    private MateDialog mateDialog;

    private void init() {
        // The grid uses three columns, with the same common_space value for horizontal and
        // vertical spacing.
        matchingUserRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        int space = getResources().getDimensionPixelOffset(R.dimen.common_space);
        matchingUserRecycler.addItemDecoration(new SpacingDecoration(space, space, true));
        matchingUserAdapter = new MatchingUserAdapter(matchingUserList);
        matchingUserAdapter.setListener(this);
        matchingUserRecycler.setAdapter(matchingUserAdapter);
        likeMeRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        likeMeAdapter = new MatchingLikeMeAdapter(likeMeList);
        likeMeAdapter.setLikeActionListener(this);
        likeMeRecycler.setAdapter(likeMeAdapter);
        // Runs after both adapters exist, so the guide dialog opens over a screen that is already
        // set up.
        showGuideDialogIfNeeded();
    }

    private void loadData() {
        CoreManager.getCore(IUserCore.class).getMatchingData(CoreManager.getCore(IAccountCore.class).getCurrentUid());
    }

    private void showGuideDialogIfNeeded() {
        // The flag defaults to true, so the guide shows on the first visit only; it is set to
        // false right after show so later visits skip it.
        boolean guide = (boolean) SharedPreferencesUtils.get(this, "MATCHING_GUIDE", true);
        if (guide) {
            if (guideDialog == null) {
                guideDialog = new MateGuideDialog(this);
            }
            if (!guideDialog.isShowing()) {
                guideDialog.show();
                SharedPreferencesUtils.put(this, "MATCHING_GUIDE", false);
            }
        }
    }

    private void showMateDialog(MateUserInfo userInfo) {
        // One MateDialog is reused for every like. setMateUserInfo runs even when the dialog is
        // already open, so a second like swaps its content rather than opening a second dialog.
        if (mateDialog == null) {
            mateDialog = new MateDialog(this);
        }
        mateDialog.setMateUserInfo(userInfo);
        if (!mateDialog.isShowing()) {
            mateDialog.show();
        }
    }

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MatchingUserActivity.class));
    }

    @Override
    public void onItemClick(MateUserInfo mateUserInfo) {
        NewUserInfoActivity.Companion.start(this, mateUserInfo.getUid());
    }

    @Override
    public void onUnLike(MateUserInfo mateUserInfo) {
        // The request is sent and the user is dropped from the strip without waiting for a reply.
        // remove relies on MateUserInfo equality and removes the first match. The grid is left
        // unchanged.
        CoreManager.getCore(IUserCore.class).requestMatchingUnLove(CoreManager.getCore(IAccountCore.class).getCurrentUid(), mateUserInfo.getUid(), 2);
        likeMeList.remove(mateUserInfo);
        likeMeAdapter.notifyDataSetChanged();
        // When the last liker is removed, the strip is replaced by its empty-state view.
        if (ListUtil.isEmpty(likeMeList)) {
            likeNoDataView.setVisibility(View.VISIBLE);
            likeMeRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLike(MateUserInfo mateUserInfo) {
        // A like moves the user from the strip to index 0 of the grid. The grid is made visible
        // without a check because it now holds at least this user. The match dialog then opens for
        // them.
        CoreManager.getCore(IUserCore.class).requestMatchingLove(CoreManager.getCore(IAccountCore.class).getCurrentUid(), mateUserInfo.getUid(), 2);
        likeMeList.remove(mateUserInfo);
        matchingUserList.add(0, mateUserInfo);
        matchingNoDataView.setVisibility(View.GONE);
        matchingUserRecycler.setVisibility(View.VISIBLE);
        likeMeAdapter.notifyDataSetChanged();
        matchingUserAdapter.notifyDataSetChanged();
        showMateDialog(mateUserInfo);
        if (ListUtil.isEmpty(likeMeList)) {
            likeNoDataView.setVisibility(View.VISIBLE);
            likeMeRecycler.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matching_user);
        setupTitleBar(getString(R.string.matching_message_title));
        likeNumText = findView(R.id.like_num);
        likeMeRecycler = findView(R.id.like_me);
        matchingUserRecycler = findView(R.id.matching_user);
        likeNoDataView = findView(R.id.like_no_data);
        matchingNoDataView = findView(R.id.matching_no_data);
        init();
        loadData();
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestMatchingMessage(MatchingResult matchingResult) {
        // The count shown comes from getLoveNum, not from the size of the love list, so the two
        // can differ.
        likeNumText.setText(String.valueOf(matchingResult.getLoveNum()));
        // clear followed by addAll keeps the list objects that the adapters hold, instead of
        // replacing them.
        likeMeList.clear();
        likeMeList.addAll(matchingResult.getLoveList());
        matchingUserList.clear();
        matchingUserList.addAll(matchingResult.getPickList());

        // Each section shows either its list or its empty-state view, never both, based on the new
        // contents.
        if (ListUtil.isEmpty(likeMeList)) {
            likeNoDataView.setVisibility(View.VISIBLE);
            likeMeRecycler.setVisibility(View.GONE);
        } else {
            likeNoDataView.setVisibility(View.GONE);
            likeMeRecycler.setVisibility(View.VISIBLE);
        }

        if (ListUtil.isEmpty(matchingUserList)) {
            matchingNoDataView.setVisibility(View.VISIBLE);
            matchingUserRecycler.setVisibility(View.GONE);
        } else {
            matchingNoDataView.setVisibility(View.GONE);
            matchingUserRecycler.setVisibility(View.VISIBLE);
        }

        likeMeAdapter.notifyDataSetChanged();
        matchingUserAdapter.notifyDataSetChanged();
    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onRequestMatchingMessageFail(String error) {

    }

    @Override
    public void onChatClick(MateUserInfo mateUserInfo) {
        // Chat is blocked only when all three hold: the restriction flag equals 1, the user is not
        // a friend, and the current uid has no override. For example, flag 1, not a friend and no
        // override shows the toast and returns; if any one of them fails, the session opens. The
        // uids become strings by concatenating them with "".
        if (mateUserInfo.getMessageRestriction() == 1 && !FriendDataCache.getInstance().isMyFriend("" + mateUserInfo.getUid()) &&
                !AppConfig.hasOverride("" + CoreManager.getCore(IAccountCore.class).getCurrentUid())) {
            ToastUtils.showText(getString(R.string.to_chat_message_check));
            return;
        }
        // The peer uid, converted to a string, identifies the session, and the nick is passed
        // along with it.
        NimUIKit.startP2PSession(this, String.valueOf(mateUserInfo.getUid()), mateUserInfo.getNick(), null);
    }
}
