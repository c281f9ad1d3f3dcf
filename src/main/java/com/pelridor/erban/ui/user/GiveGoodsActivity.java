/*
 * Buys one shop item for a chosen friend. onCreate reads the item's name, id and kind from the
 * intent. It then shows a single page, a friend list, under a one-tab indicator. A tap on a friend
 * opens a confirm dialog, and its OK posts the give request. The kind picks the request's path and
 * id field, and a code of 200 tells user listeners, shows a toast and closes the screen.
 */
package com.pelridor.erban.ui.user;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.base.TitleBar;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.home.adapter.TabNavigatorAdapter;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.widget.magicindicator.MagicIndicator;
import com.pelridor.erban.ui.widget.magicindicator.ViewPagerHelper;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.util.util.JsonWrapper;

import java.util.Collections;
import java.util.Map;

/**
 * Sends a car (type 0) or a headwear (type 1) from the shop to a friend: the extras carName,
 * goodsId and type come from GoodsShopFragment; the sender pays, the friend gets the goods.
 */
public class GiveGoodsActivity extends BaseActivity {

    TitleBar titleBar;
    MagicIndicator giveGoodsIndicator;
    ViewPager vpGiveGoods;

    private String goodsName;
    private String goodsId;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_give_goods);
        ButterKnife.bind(this);
        // The three extras are read once here, and confirmGive and give use these fields later. A
        // missing type counts as 0, which takes the car branch in give.
        goodsName = getIntent().getStringExtra("carName");
        goodsId = getIntent().getStringExtra("goodsId");
        type = getIntent().getIntExtra("type", 0);
        setupTitleBar(getString(R.string.send_to_ta));

        // The friend list's tap handler leads to confirmGive with the picked friend's uid and
        // nick.
        FriendGiftListFragment friends = new FriendGiftListFragment();
        friends.adapterListener = (uid, nick) -> confirmGive(uid, nick);
        // This is a one-page adapter: getCount is 1, so every position gets the same friend
        // fragment.
        vpGiveGoods.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return friends;
            }

            @Override
            public int getCount() {
                return 1;
            }
        });
        CommonNavigator navigator = new CommonNavigator(this);
        // There is one tab, with id 1 and the share-to-user title, and the adapter gets 4dp turned
        // into pixels.
        navigator.setAdapter(new TabNavigatorAdapter(this, Collections.singletonList(new TabInfo(1, getString(R.string.share_to_user))), UIUtil.dip2px(this, 4)));
        giveGoodsIndicator.setNavigator(navigator);
        // Ties the indicator to the pager so the tab follows the page.
        ViewPagerHelper.bind(giveGoodsIndicator, vpGiveGoods);
    }

    private void confirmGive(String uid, String nick) {
        // The question is the buy text, then the goods name in curly quotes, then the give text
        // and the nick, ending with a question mark. Only OK goes on to give.
        getLoadingDialog().showConfirmDialog(getString(R.string.ensure_buy) + "“" + goodsName + "”" + getString(R.string.and_give_it_to) + nick + "?", true, new CommonDialog.OkOnlyListener() {
            @Override
            public void onOk() {
                give(uid);
            }
        });
    }

    /**
     * Both callbacks dismiss the loading dialog shown here, so every outcome ends it.
     */
    private void give(String targetUid) {
        getLoadingDialog().showProgressDialog(this, getString(R.string.waiting_text));
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("targetUid", targetUid);
        String path;
        // Type 0 posts carId to /giftCar/give, and any other value posts headwearId to
        // /headwear/give; both go under the chat host.
        if (type == 0) {
            params.put("carId", goodsId);
            path = "/giftCar/give";
        } else {
            params.put("headwearId", goodsId);
            path = "/headwear/give";
        }
        RxNetClient.getInstance().postRequest(ApiUrls.chatHost + path, params, new RxNetClient.ResponseCallback<JsonWrapper>() {
            @Override
            public void onError(Exception e) {
                getLoadingDialog().dismissDialog();
                showToastText(getString(R.string.room_network_anomaly));
            }

            @Override
            public void onResponse(@NonNull JsonWrapper result) {
                getLoadingDialog().dismissDialog();
                // Only code 200 counts as success: IUserClient listeners get onRequestGift before
                // the toast and finish. Any other code shows the server's message, or the
                // network-anomaly text when there is none.
                if (result.getInt("code") == 200) {
                    CoreManager.notifyClients(IUserClient.class, "onRequestGift");
                    showToastText(getString(R.string.send_success));
                    finish();
                } else {
                    showToastText(result.getString("message", getString(R.string.room_network_anomaly)));
                }
            }
        });
    }
}
