/*
 * Builds the dress-up shop screen: a ViewPager of shop fragments with a matching tab strip above
 * it. onCreate reads the target user's id, the avatar and a starting-page key from the intent. It
 * then builds the fragment list and the tab list in the same order, binds them through a
 * CommonNavigator and ViewPagerHelper, and picks the starting page. When the shop is the caller's
 * own, or no positive id was passed, it adds two background pages and a title-bar entry to
 * MyDressUpActivity. onDestroy stops the SVGA view bound from the layout.
 */
package com.pelridor.erban.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.base.TitleBar;
import com.pelridor.erban.home.adapter.TabNavigatorAdapter;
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

/**
 * <p> 商店 </p>
 */
public class ShopActivity extends BaseActivity {

    /**
     * Set from the give_type intent extra. "car", "roomBg" and "keepsake" choose the starting
     * page, while any other value or null leaves the pager on the first page.
     */
    private String giveType = "";//功能跳转

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.vp_shop)
    ViewPager vpShop;
    @BindView(R.id.shop_indicator)
    MagicIndicator shopIndicator;
    @BindView(R.id.ll)
    RelativeLayout ll;

    private List<Fragment> fragments;

    @BindView(R.id.svga_imageview)
    SVGAImageView svgaImageview;

    @BindView(R.id.rl_shop_guide)
    RelativeLayout relativeLayout;
    @BindView(R.id.rl_guide_myshop)
    RelativeLayout rlMyShop;
    @BindView(R.id.btn_guide_ok)
    Button btnOk;
    /**
     * Whose shop is shown, read from the "key" extra and set to -1 when that extra is missing.
     * Values of 0 or less are treated like the current user's own shop.
     */
    private long userId = -1;
    private String avatarUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car);
        setupTitleBar(getString(R.string.dress_up_mall));
        // Binding comes after setContentView so the annotated views can be found in the inflated
        // layout.
        ButterKnife.bind(this);

        userId = getIntent().getLongExtra("key", -1);
        avatarUrl = getIntent().getStringExtra("user_avatar");
        // nick stays empty unless the id is positive and the user is found in the cache. It is
        // handed to each fragment through that fragment's setter.
        UserInfo cacheUserInfoByUid;
        String nick = "";
        if (userId > 0) {
            cacheUserInfoByUid = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(userId, true);
            if (cacheUserInfoByUid != null) {
                nick = cacheUserInfoByUid.getNick();
            }
        }
        giveType = getIntent().getStringExtra("give_type");

        // Tabs and fragments must be added in the same order, because a tab click moves the pager
        // to the same index. The order is headwear, car, then user background and room background
        // for the own shop, then keepsake.
        List<TabInfo> tabInfos = new ArrayList<>();
        tabInfos.add(new TabInfo(1, getString(R.string.headwear)));
        tabInfos.add(new TabInfo(2, getString(R.string.car)));
        fragments = new ArrayList<>();
        // The headwear and car pages are the same fragment class and differ only in title suffix,
        // API path and goods type.
        GoodsShopFragment goodsShopFragment = GoodsShopFragment.newInstance(userId, avatarUrl);
        goodsShopFragment.setPathSuffix(getString(R.string.headwear));
        goodsShopFragment.setApiPath("/headwear");
        goodsShopFragment.setGoodsType("headwear");
        goodsShopFragment.setLoadingEnabled(true);
        goodsShopFragment.setTargetName(nick);
        fragments.add(goodsShopFragment);
        GoodsShopFragment carFragment = GoodsShopFragment.newInstance(userId, avatarUrl);
        carFragment.setPathSuffix(getString(R.string.car));
        carFragment.setApiPath("/giftCar");
        carFragment.setGoodsType("car");
        carFragment.setTargetName(nick);
        carFragment.setLoadingEnabled(true);
        fragments.add(carFragment);

        // The two background pages appear only for the current user's own shop or when no positive
        // id was given. For another user the pager holds three pages.
        if (userId == CoreManager.getCore(IAccountCore.class).getCurrentUid() || userId <= 0) {
            //自己的时候添加
            ShopRoomBgFragment2 shopRoomBgFragment = ShopRoomBgFragment2.newInstance(userId);
            shopRoomBgFragment.setSourceKey(nick);
            fragments.add(shopRoomBgFragment);
            tabInfos.add(new TabInfo(3, getString(R.string.user_bg)));
        }
        if (userId == CoreManager.getCore(IAccountCore.class).getCurrentUid() || userId <= 0) {
            RoomBackgroundShopFragment fragment = RoomBackgroundShopFragment.newInstance(userId);
            fragment.setLabel(nick);
            fragments.add(fragment);
            tabInfos.add(new TabInfo(4, getString(R.string.room_background_title)));
        }
        // Keepsake is added last, so its index is fragments.size() - 1: 4 in one's own shop and 2
        // for another user.
        KeepsakeShopFragment keepsakeShopFragment = KeepsakeShopFragment.newInstance(userId, avatarUrl);
        keepsakeShopFragment.setShopTitle(getString(R.string.keepsake));
        keepsakeShopFragment.setListPath("/keepsake");
        keepsakeShopFragment.setSource("keepsake");
        keepsakeShopFragment.setGiftName(nick);
        keepsakeShopFragment.setShowLoading(true);
        fragments.add(keepsakeShopFragment);
        tabInfos.add(new TabInfo(5, getString(R.string.keepsake)));


        // Pages come straight from the fragments list by position, and getCount follows the size
        // of that list.
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // pages are kept instead of being destroyed
            }
        };

// 自定义导航栏
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Tabs are built from tabInfos, with 4 dp converted to px and passed to the adapter.
        // Clicking tab index i moves the pager to page i.
        TabNavigatorAdapter clipAdapter = new TabNavigatorAdapter(this, tabInfos, UIUtil.dip2px(this, 4));
        clipAdapter.setOnTabClickListener(new TabNavigatorAdapter.OnTabClickListener() {
            @Override
            public void onTabClick(int index) {
                vpShop.setCurrentItem(index);
            }
        });
        commonNavigator.setAdapter(clipAdapter);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdjustTitle(false);
        clipAdapter.setNormalColor(R.color.color_272727);
        clipAdapter.setSelectedColor(R.color.home_page_title_bar_background);
        clipAdapter.setIndicatorColor(R.color.white);
        shopIndicator.setNavigator(commonNavigator);


        vpShop.setAdapter(pagerAdapter);
        // Binding keeps the indicator in step with swipes. The starting page below is therefore
        // set on both the indicator and the pager.
        ViewPagerHelper.bind(shopIndicator, vpShop);

        // The starting page: car 1, roomBg 3 (the room background tab, in one's own shop, after the
        // user background one), keepsake the last page.
        if ("car".equals(giveType)) {
            shopIndicator.onPageSelected(1);
            vpShop.setCurrentItem(1);
        } else if ("roomBg".equals(giveType)) {
            shopIndicator.onPageSelected(3);
            vpShop.setCurrentItem(3);
        } else if ("keepsake".equals(giveType)) {
            shopIndicator.onPageSelected(fragments.size() - 1);
            vpShop.setCurrentItem(fragments.size() - 1);
        }

        // Own shop only: titleBar is looked up again through findView, and a my_goods view is
        // added to its actionLayout that opens MyDressUpActivity when tapped.
        if (userId == CoreManager.getCore(IAccountCore.class).getCurrentUid() || userId <= 0) {
            //自定义title样式
            titleBar = (TitleBar) findView(com.lions.mobile.R.id.title_bar);
            // Inflated with attachToRoot false so that it is added explicitly by addView below.
            View view = LayoutInflater.from(this).inflate(R.layout.my_goods, titleBar.actionLayout, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(ShopActivity.this, MyDressUpActivity.class));
                }
            });
            titleBar.actionLayout.addView(view);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (svgaImageview != null) {
            SVGAImageView svgaImageView = svgaImageview;
            if (svgaImageView != null) {
                svgaImageView.stopAnimation();
                svgaImageView.setCallback(null);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
