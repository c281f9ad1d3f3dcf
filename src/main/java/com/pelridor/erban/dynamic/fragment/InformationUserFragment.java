/*
 * Shows a profile's information tab: the user's family, CP partners and gift wall, plus a no-data
 * note when none of them is there. setUserId and setUserInfo only store their values; initData
 * binds family and CP from the stored user, and showGifts binds the gifts that requestUserData
 * fetched. Both return early until the view exists and their data is present, so initViews runs
 * them once and they can be called again as data comes in. showNoDataNote runs at the end of each
 * and reads the visibilities they set, so it always reflects the latest of the two.
 */
package com.pelridor.erban.dynamic.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseFragment;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.user.GiftWallAdapter;
import com.pelridor.erban.ui.user.RelationshipUserAdapter;
import com.pelridor.erban.ui.user.UserCPEmptyView;
import com.pelridor.erban.ui.user.UserCPView;
import com.pelridor.xchat_core.user.bean.FamilyVO;
import com.pelridor.xchat_core.user.bean.GiftWallInfo;
import com.pelridor.xchat_core.user.bean.RelationshipUserCurrent;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.List;
import java.util.Map;

/**
 * The information tab of a profile page: the user's family, CP partners and gift wall. The page
 * hands in the uid at once and the user when it has loaded; both may come before this tab's view
 * exists, so what they need is shown again when it does.
 */
public class InformationUserFragment extends BaseFragment {

    /**
     * The uid sent as queryUid by requestUserData; setUserInfo overwrites it with the user's own
     * uid.
     */
    private long userId;
    private UserInfo userInfo;
    /**
     * Null until the first successful gift-wall response; showGifts and showNoDataNote treat null
     * as no gifts.
     */
    private List<GiftWallInfo> gifts;
    private GiftWallAdapter giftAdapter;
    private RelationshipUserAdapter cpAdapter;

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        if (userInfo != null) {
            // A non-null user's uid replaces an earlier setUserId value; a null user keeps the old
            // uid and makes initData return early.
            userId = userInfo.getUid();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_information_user;
    }

    @Override
    public void initViews() {
        RecyclerView giftList = rootView.findViewById(R.id.gift_recyclerView);
        // Gifts are laid out four to a row, CP partners (below) three to a row.
        giftList.setLayoutManager(new GridLayoutManager(mContext, 4));
        giftAdapter = new GiftWallAdapter(mContext);
        giftList.setAdapter(giftAdapter);
        RecyclerView cpList = rootView.findViewById(R.id.gay_recycle_view);
        cpList.setLayoutManager(new GridLayoutManager(mContext, 3));
        cpAdapter = new RelationshipUserAdapter(mContext, null);
        cpList.setAdapter(cpAdapter);
        // Data handed in before the view existed is bound here; each call returns early if its
        // data is still missing.
        initData();
        showGifts();
    }

    @Override
    public void onFirstVisible() {
    }

    @Override
    public void onInvisible() {
    }

    /** Shows the family and the CP partners of the user handed in last. */
    @Override
    public void initData() {
        // Guards calls made before initViews or before a user was handed in.
        if (rootView == null || userInfo == null) {
            return;
        }
        FamilyVO family = userInfo.getFamilyVO();
        rootView.findViewById(R.id.ll_family).setVisibility(family == null ? View.GONE : View.VISIBLE);
        if (family != null) {
            ((TextView) rootView.findViewById(R.id.tv_family_name)).setText(family.getName());
            ((TextView) rootView.findViewById(R.id.tv_family_num)).setText(String.valueOf(family.getPeople()));
        }
        // A null CP list is treated like an empty one: the list and card are hidden and the empty
        // view gets the user instead.
        boolean hasCp = userInfo.getCpData() != null && !userInfo.getCpData().isEmpty();
        rootView.findViewById(R.id.gay_recycle_view).setVisibility(hasCp ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.user_cp_view).setVisibility(hasCp ? View.VISIBLE : View.GONE);
        rootView.findViewById(R.id.user_cp_empty_view).setVisibility(hasCp ? View.GONE : View.VISIBLE);
        if (hasCp) {
            cpAdapter.setData(userInfo.getCpData());
            // the card shows the CP on top (else the first); a tap opens the CP page
            RelationshipUserCurrent current = userInfo.getCpData().get(0);
            // If several entries are marked top, the last one wins; Boolean.TRUE.equals treats a
            // null top flag as not on top.
            for (RelationshipUserCurrent cp : userInfo.getCpData()) {
                if (Boolean.TRUE.equals(cp.getTop())) {
                    current = cp;
                }
            }
            ((UserCPView) rootView.findViewById(R.id.user_cp_view)).bindRelationship(current);
        } else {
            ((UserCPEmptyView) rootView.findViewById(R.id.user_cp_empty_view)).bindUser(userInfo);
        }
        // Must follow the visibility changes above, since the note is decided from them.
        showNoDataNote();
    }

    /** Fetches the gifts the user has received (the gift wall). */
    public void requestUserData() {
        Map<String, String> params = RequestParams.getDefaultParams();
        // The uid and ticket identify the signed-in account; queryUid names the profile being
        // viewed, sent as "0" if no uid was handed in yet.
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("queryUid", String.valueOf(userId));
        // The callback's type argument is what RxNetClient parses the body into, and onResponse
        // runs on the main thread.
        RxNetClient.getInstance().get(ApiUrls.getGetGiftWallUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<List<GiftWallInfo>>>() {
            @Override
            public void onResponse(ServiceResult<List<GiftWallInfo>> result) {
                // An unsuccessful result leaves the earlier gift list and display unchanged.
                if (result.isSuccess()) {
                    gifts = result.getData();
                    showGifts();
                }
            }

            // Network and parse failures are dropped, so the gift wall keeps whatever it showed
            // before.
            @Override
            public void onError(Exception e) {
            }
        });
    }

    private void showGifts() {
        if (rootView == null || gifts == null) {
            return;
        }
        // The header count is the sum of receive counts over all entries, e.g. two gifts received
        // 3 and 5 times show 8.
        int count = 0;
        for (GiftWallInfo gift : gifts) {
            count += gift.getReciveCount();
        }
        ((TextView) rootView.findViewById(R.id.gift_num)).setText(String.valueOf(count));
        // An empty list hides the whole gift section, although the count above is still set to 0.
        rootView.findViewById(R.id.ll_gift).setVisibility(gifts.isEmpty() ? View.GONE : View.VISIBLE);
        giftAdapter.setGifts(gifts);
        giftAdapter.notifyDataSetChanged();
        showNoDataNote();
    }

    /** The no-data note shows while neither a family, CP partners nor gifts are there. */
    private void showNoDataNote() {
        // When gifts arrive before a user has been bound, the family and CP views still have the
        // layout's initial visibility, and that decides the note.
        boolean empty = rootView.findViewById(R.id.ll_family).getVisibility() != View.VISIBLE
                && rootView.findViewById(R.id.gay_recycle_view).getVisibility() != View.VISIBLE
                && (gifts == null || gifts.isEmpty());
        rootView.findViewById(R.id.no_data_l).setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
