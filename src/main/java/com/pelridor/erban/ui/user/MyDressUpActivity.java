/*
 * Builds the dress-up screen: a ViewPager of shop fragments with a matching tab strip. The key
 * extra names the owner whose items are shown. Headwear and car tabs are always present, and eight
 * more tabs are added only when the key is the current account or not above 0. Tab titles go into
 * dataEntities and fragments into fragments in the same order, so a tab index is also a pager
 * index. After the strip is bound to the pager, the give_type and position extras choose the
 * starting page.
 */
package com.pelridor.erban.ui.user;

import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.home.adapter.ClipTabNavigatorAdapter;
import com.pelridor.erban.ui.widget.magicindicator.MagicIndicator;
import com.pelridor.erban.ui.widget.magicindicator.ViewPagerHelper;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.erban.ui.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;

import java.util.ArrayList;
import java.util.List;

public class MyDressUpActivity extends BaseActivity {

    @BindView(R.id.vp_shop)
    ViewPager vpShop;
    @BindView(R.id.shop_indicator)
    MagicIndicator shopIndicator;
    @BindView(R.id.ll)
    RelativeLayout rootLayout;

    private List<Fragment> fragments;
    private String giveType = "";
    private int initialPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shop);
        setupTitleBar(getString(R.string.my_dress_up));
        // bind must follow setContentView, because it looks the views up in the layout that was
        // just set.
        ButterKnife.bind(this);
        long key = getIntent().getLongExtra("key", -1);
        String ownerAvatar = "";
        String ownerName = "";

        // Only a positive key is looked up, in the user cache. The nick and avatar go only to the
        // keepsake fragment and stay empty if the user is not cached.
        if (key > 0) {
            UserInfo cacheUserInfoByUid = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(key, true);
            if (cacheUserInfoByUid != null) {
                ownerName = cacheUserInfoByUid.getNick();
                ownerAvatar = cacheUserInfoByUid.getAvatar();
            }
        }
        initialPosition = getIntent().getIntExtra("position", -1);
        giveType = getIntent().getStringExtra("give_type");
        List<TabInfo> dataEntities = new ArrayList<>();
        dataEntities.add(new TabInfo(1, getString(R.string.headwear)));
        dataEntities.add(new TabInfo(2, getString(R.string.car)));

        fragments = new ArrayList<>();
        CarHeadwearShopFragment myHeadFrameFragment = CarHeadwearShopFragment.newInstance(key);
        myHeadFrameFragment.setPendingValue(getString(R.string.headwear));
        myHeadFrameFragment.setUrlPath("/headwear");
        myHeadFrameFragment.setType("headwear");
        myHeadFrameFragment.setTabType(1);
        // The headwear fragment is created with loading off and the car fragment with loading on.
        myHeadFrameFragment.setLoading(false);
        fragments.add(myHeadFrameFragment);

        CarHeadwearShopFragment myCarFragment = CarHeadwearShopFragment.newInstance(key);
        myCarFragment.setPendingValue(getString(R.string.car));
        myCarFragment.setUrlPath("/giftCar");
        myCarFragment.setType("car");
        myCarFragment.setTabType(2);
        myCarFragment.setLoading(true);
        fragments.add(myCarFragment);

        // Every block below repeats the same owner test, and a key of -1 (no extra) passes it. The
        // add order fixes the tab positions: bubble 2, user background 3, keepsake 4, the two
        // titles 5 and 6, profile card 7, small background 8 and room background 9.
        if (key == CoreManager.getCore(IAccountCore.class).getCurrentUid() || key <= 0) {
            RoomBubbleShopFragment bubbleFragment = RoomBubbleShopFragment.newInstance(key);
            fragments.add(bubbleFragment);
            dataEntities.add(new TabInfo(3, getString(R.string.qi_pao)));
        }

        if (key == CoreManager.getCore(IAccountCore.class).getCurrentUid() || key <= 0) {
            ShopUserBgFragment userBgFragment = ShopUserBgFragment.newInstance(key);
            fragments.add(userBgFragment);
            dataEntities.add(new TabInfo(4, getString(R.string.user_bg)));
        }

        if (key == CoreManager.getCore(IAccountCore.class).getCurrentUid() || key <= 0) {
            ShopKeepsakeFragment keepsakeFragment = ShopKeepsakeFragment.newInstance(key, ownerAvatar);
            keepsakeFragment.setSource(getString(R.string.keepsake));
            keepsakeFragment.setTitle("/keepsake");
            keepsakeFragment.setShopTag("keepsake");
            keepsakeFragment.setOwnerName(ownerName);
            keepsakeFragment.setLoading(true);
            fragments.add(keepsakeFragment);
            dataEntities.add(new TabInfo(5, getString(R.string.keepsake)));
        }

        if (key == CoreManager.getCore(IAccountCore.class).getCurrentUid() || key <= 0) {
            UserTitleFragment userTitleFragment = UserTitleFragment.newInstance(key, 0);
            fragments.add(userTitleFragment);
            dataEntities.add(new TabInfo(6, getString(R.string.user_title)));

            UserTitleFragment normalTitleFragment = UserTitleFragment.newInstance(key, 1);
            fragments.add(normalTitleFragment);
            dataEntities.add(new TabInfo(7, getString(R.string.putong_user_title)));
        }

        // 名片
        if (key == CoreManager.getCore(IAccountCore.class).getCurrentUid() || key <= 0) {
            ShopProfileFragment profileCardFragment = ShopProfileFragment.newInstance(key);
            fragments.add(profileCardFragment);
            dataEntities.add(new TabInfo(8, getString(R.string.profile_card)));
        }

        if (key == CoreManager.getCore(IAccountCore.class).getCurrentUid() || key <= 0) {
            UserShopFragment smallBgFragment = UserShopFragment.newInstance(key);
            fragments.add(smallBgFragment);
            dataEntities.add(new TabInfo(9, getString(R.string.user_small_bg)));
        }

        // 房间背景
        if (key == CoreManager.getCore(IAccountCore.class).getCurrentUid() || key <= 0) {
            ShopRoomBgFragment roomBgFragment = ShopRoomBgFragment.newInstance(key);
            fragments.add(roomBgFragment);
            dataEntities.add(new TabInfo(10, getString(R.string.room_background_title)));
        }

        // The pager adapter reads the shared fragments list, so that list is complete before the
        // adapter is set on the pager.
        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }
        };

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // The tab strip is built from dataEntities in the same order as the fragments. The 4 dp
        // value is converted to pixels before it is passed to the adapter.
        ClipTabNavigatorAdapter adapter = new ClipTabNavigatorAdapter(this, dataEntities, UIUtil.dip2px(this, 4));
        adapter.setOnTabClickListener(new ClipTabNavigatorAdapter.OnClipTabClickListener() {
            @Override
            public void onTabClick(int index) {
                // Tab clicks move the pager, and ViewPagerHelper.bind below links the pager's page
                // changes back to the strip.
                vpShop.setCurrentItem(index);
            }
        });
        commonNavigator.setAdapter(adapter);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdjustTitle(false);
        adapter.setNormalColor(R.color.color_272727);
        adapter.setSelectedColor(R.color.home_page_title_bar_background);
        adapter.setIndicatorColor(R.color.home_page_title_bar_background);
        shopIndicator.setNavigator(commonNavigator);
        vpShop.setAdapter(mAdapter);
        ViewPagerHelper.bind(shopIndicator, vpShop);

        // giveType picks the starting tab: "car" gives 1, "roomBg" gives the last tab, where the
        // room background tab is added. The indicator is set explicitly as well as the pager.
        if ("car".equals(giveType)) {
            shopIndicator.onPageSelected(1);
            vpShop.setCurrentItem(1);
        } else if ("roomBg".equals(giveType)) {
            shopIndicator.onPageSelected(fragments.size() - 1);
            vpShop.setCurrentItem(fragments.size() - 1);
        }

        // Applied after give_type, so a position extra overrides it; e.g. give_type "car" with
        // position 3 ends on tab 3.
        if (initialPosition != -1) {
            shopIndicator.onPageSelected(initialPosition);
            vpShop.setCurrentItem(initialPosition);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
