/*
 * Bottom-sheet picker for animated faces, with one ViewPager page per face category, each page a
 * grid fed by SvgaFaceAdapter, and a TabLayout of category icons above it. onCreate takes the
 * categories cached in IFaceCore, or fetches them from the server while a progress dialog shows,
 * and then calls init to build the pages and tabs. itemWhat, the selected category index, is
 * shared by tab selection and the grids. It is saved to preferences, drives the lock hint shown by
 * updateFace, and is checked by checkUse before a tapped face is sent through IFaceCore and the
 * dialog closes.
 */
package com.pelridor.erban.ui.widget.svga;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.pelridor.erban.R;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.face.FaceResult;
import com.pelridor.xchat_core.room.face.IFaceCore;
import com.pelridor.xchat_core.room.face.SvgaFaceInfo;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SvgaFaceDialog extends BottomSheetDialog implements SvgaFaceAdapter.OnSvgaFaceItemClickListener {

    private static final String TAG = "DynamicFaceDialog";
    /**
     * Page size used by resolveData when it splits a face list into chunks.
     */
    private static final int IMAGE_COUNT_PER_PAGE = 15;
    /**
     * Blocks a second fetch while one is in flight; both callbacks reset it.
     */
    private boolean requesting = false;
    /**
     * Index of the selected category, used for both the core category list and tabInfos.
     */
    private int itemWhat = 0;
    private TextView no_use_tips;
    /**
     * Local copy of the categories, read for tab icons, for clamping the restored tab, and for the
     * limits in checkUse.
     */
    private List<FaceResult> tabInfos = new ArrayList<FaceResult>();
    private CommonDialog dialogManager;
    private Context context;

    public SvgaFaceDialog(Context context) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        setContentView(R.layout.dialog_bottom_svga_face);

        // Paired with the unregister in onDetachedFromWindow.
        CoreManager.register(this);
        List<FaceResult> faceList = CoreManager.getCore(IFaceCore.class).getFaceList();

        // With a cached list the pages are built at once; otherwise they are built only after the
        // fetch answers.
        if (faceList != null && faceList.size() > 0) {
            tabInfos.clear();
            tabInfos.addAll(faceList);
            init(findViewById(R.id.rl_dynamic_face_dialog_root));
        } else {
            if (!requesting) {
                requesting = true;
                dialogManager = new CommonDialog(context);
                dialogManager.showMessage(context, context.getString(R.string.prepare_face));

                RxNetClient.getInstance().post(ApiUrls.getFaceV2Url(), RequestParams.build(), new RxNetClient.ResponseCallback<ServiceResult<List<FaceResult>>>() {
                    @Override
                    public void onError(Exception e) {
                        requesting = false;
                        dismissDialog();
                    }

                    @Override
                    public void onResponse(ServiceResult<List<FaceResult>> response) {
                        requesting = false;
                        dismissDialog();
                        // On success the shared core list and the local copy are both replaced.
                        // init reads the core list, so after a failed response with an empty cache
                        // it returns early and the sheet stays without pages. onError does not
                        // call init at all.
                        if (response.isSuccess()) {
                            CoreManager.getCore(IFaceCore.class).getFaceList().clear();
                            CoreManager.getCore(IFaceCore.class).getFaceList().addAll(response.getData());
                            tabInfos.clear();
                            tabInfos.addAll(response.getData());
                        }
                        init(findViewById(R.id.rl_dynamic_face_dialog_root));
                    }
                });
            }
        }

        // Making the sheet non-hideable means dragging it down does not hide it; the window is
        // then stretched to full width and height.
        FrameLayout bottomSheet = findViewById(com.pelridor.erban.R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setHideable(false);
        }
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(layoutParams);
    }

    /**
     * dialogManager exists only on the fetch path, hence the null check.
     */
    private void dismissDialog() {
        if (dialogManager != null) {
            dialogManager.dismiss();
        }
    }

    ViewPager faceViewPage;
    TabLayout face_tab;

    private void init(View view) {
        List<FaceResult> categories = CoreManager.getCore(IFaceCore.class).getFaceList();
        // Returning here leaves faceViewPage, face_tab and no_use_tips unset, so updateFace and
        // the tab callbacks are never reached.
        if (categories == null || categories.size() == 0) {
            return;
        }
        faceViewPage = (ViewPager) view.findViewById(R.id.viewpager);
        face_tab = (TabLayout) view.findViewById(R.id.face_tab);
        no_use_tips = (TextView) view.findViewById(R.id.no_use_tips);

        List<View> faceViews = new ArrayList<>();
        // Each category gets its own inflated grid page and adapter, with this dialog as the click
        // listener.
        for (int k = 0; k < categories.size(); k++) {
            View faceView = LayoutInflater.from(context).inflate(R.layout.layout_face_grid_view, faceViewPage, false);
            GridView gridView = (GridView) faceView.findViewById(R.id.gridView);
            SvgaFaceAdapter rewardFaceAdapter = new SvgaFaceAdapter(context, categories.get(k).getFaceList());
            rewardFaceAdapter.setOnFaceItemClickListener(this);
            gridView.setAdapter(rewardFaceAdapter);
            rewardFaceAdapter.notifyDataSetChanged();
            faceViews.add(faceView);
        }
        PagerAdapter pagerAdapter = new MyViewPagerAdapter(faceViews);
        faceViewPage.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        face_tab.setupWithViewPager(faceViewPage);
        face_tab.setTabMode(TabLayout.MODE_SCROLLABLE);
        face_tab.setTabRippleColorResource(R.color.transparent);
        // Restores the last chosen tab; a stale index is reset, for example a saved 5 with only 3
        // tabs becomes 0.
        itemWhat = (Integer) SharedPreferencesUtils.get(context, "face_def_tab", 0);
        if (itemWhat >= tabInfos.size()) {
            itemWhat = 0;
        }
        // On selection the tab is highlighted, its index saved, and the lock hint refreshed for
        // that category.
        face_tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                itemSelect(tab);
                itemWhat = tab.getPosition();
                SharedPreferencesUtils.put(context, "face_def_tab", itemWhat);
                updateFace(categories.get(itemWhat));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                itemNoSelect(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        faceViewPage.setCurrentItem(itemWhat);
        // updateFace is called directly so the hint and dimming match the restored tab from the
        // start.
        updateFace(categories.get(itemWhat));
        // Custom tab views are applied 150 ms later, on the tabs that setupWithViewPager created
        // just above.
        faceViewPage.postDelayed(new Runnable() {
            @Override
            public void run() {
                initTabLayout();
            }
        }, 150);
    }

    /**
     * Pages are the prebuilt views themselves, so each view doubles as its page key.
     */
    public class MyViewPagerAdapter extends PagerAdapter {

        private List<View> mLists;

        MyViewPagerAdapter(List<View> mLists) {
            this.mLists = mLists;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the page view only; the view stays in mLists and is added back by
            // instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return mLists.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mLists.get(position));
            return mLists.get(position);
        }
    }

    private void initTabLayout() {
        // Each tab gets a custom icon view; getTabAt(i) is dereferenced, so the tab count must be
        // at least tabInfos.size().
        for (int i = 0; i < tabInfos.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.face_tab_item_view, null);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.item_view);
            ImageView icons = (ImageView) view.findViewById(R.id.tvTagIcon);
            FaceResult iconInfo = tabInfos.get(i);
            ImageLoadUtils.loadImageFit(context, iconInfo.getTabUrl(), icons);
            // Only the initial highlight is set here; later changes come from itemSelect and
            // itemNoSelect.
            if (i == itemWhat) {
                linearLayout.setBackgroundResource(R.drawable.shape_white_round_6);
            } else {
                linearLayout.setBackground(null);
            }
            face_tab.getTabAt(i).setCustomView(view);
            // Fixes the tab item at a 43 dp square.
            linearLayout.getLayoutParams().width = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(43.0F);
            linearLayout.getLayoutParams().height = com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(43.0F);
        }
    }

    private void itemNoSelect(TabLayout.Tab tab) {
        // Tabs without a custom view, i.e. before initTabLayout has run, are left unchanged.
        View view = tab.getCustomView();
        if (view != null) view.setBackground(null);
    }


    private void itemSelect(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view != null) view.setBackgroundResource(R.drawable.shape_white_round_6);
    }

    /**
     * Splits a list into chunks of IMAGE_COUNT_PER_PAGE. For example, 31 faces give chunks of 15,
     * 15 and 1. An empty list gives one empty chunk, because the first chunk is added before the
     * loop.
     */
    private List<List<SvgaFaceInfo>> resolveData(List<SvgaFaceInfo> originFaceList) {
        List<List<SvgaFaceInfo>> result = new ArrayList<>();

        List<SvgaFaceInfo> temp = new ArrayList<>();
        result.add(temp);
        for (int i = 0; i < originFaceList.size(); i++) {
            SvgaFaceInfo face = originFaceList.get(i);

            // A new chunk starts only when the current one is full and another face remains, so no
            // trailing empty chunk is made.
            if (temp.size() == IMAGE_COUNT_PER_PAGE) {
                temp = new ArrayList<>();
                result.add(temp);
            }
            temp.add(face);
        }
        return result;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters and closes any progress dialog still showing when the sheet leaves the
        // window.
        CoreManager.unregister(this);
        dismissDialog();
    }

    @Override
    public void onFaceItemClick(SvgaFaceInfo face) {
        if (face == null) {
            return;
        }

        if (CoreManager.getCore(IFaceCore.class).isShowingFace()) {
            return;
        }


        if (!checkUse()) {
            return;
        }

        CoreManager.getCore(IFaceCore.class).sendSvgaFace(face);
        dismiss();
    }

    /**
     * Checks the limit of the selected category, not of the face. Limit type 1 compares experience
     * level, 2 VIP grade, 3 the room's payMoney, and 4 charm level, each against limitNum. A type
     * of 0 or less is unrestricted.
     */
    private boolean checkUse() {
        IUserCore userCore = CoreManager.getCore(IUserCore.class);
        UserInfo userInfo = userCore.getCacheLoginUserInfo();

        FaceResult face = tabInfos.get(itemWhat);

        if (face.getLimitType() > 0) {
            switch (face.getLimitType()) {
                case 1:
                    // Example: with limitNum 10, an experience level of 12 passes, and a level of
                    // 8 shows a toast naming 10 and blocks the send.
                    if (userInfo.getExperLevel() >= face.getLimitNum()) {
                        return true;
                    } else {
                        ToastUtils.showText(context.getString(R.string.face_exper_level, face.getLimitNum() + ""));
                    }
                    break;
                case 2:
                    if (userInfo.getVipGrade() >= face.getLimitNum()) {
                        return true;
                    } else {
                        ToastUtils.showText(context.getString(R.string.face_vip_level, face.getLimitNum() + ""));
                    }
                    break;
                case 3:
                    if (AvRoomDataManager.get().payMoney >= face.getLimitNum()) {
                        return true;
                    } else {
                        ToastUtils.showText(context.getString(R.string.face_charge_level, face.getLimitNum() + ""));
                    }
                    break;
                case 4:
                    if (userInfo.getCharmLevel() >= face.getLimitNum()) {
                        return true;
                    } else {
                        ToastUtils.showText(context.getString(R.string.face_charm_level, face.getLimitNum() + ""));
                    }
                    break;
            }
            // A positive type outside 1 to 4 also ends here, returning false with no toast.
            return false;
        }

        return true;
    }

    /**
     * Uses the same limit rules as checkUse but only changes the display: a failed check shows the
     * hint text and dims the pager to 0.45 alpha, and a met or absent limit restores full alpha.
     */
    private void updateFace(FaceResult face) {
        IUserCore userCore = CoreManager.getCore(IUserCore.class);
        UserInfo userInfo = userCore.getCacheLoginUserInfo();

        // The hint is hidden first so an unknown positive type leaves it hidden while keeping the
        // previous alpha.
        no_use_tips.setVisibility(View.GONE);

        if (face.getLimitType() > 0) {

            switch (face.getLimitType()) {
                case 1:
                    if (userInfo.getExperLevel() >= face.getLimitNum()) {
                        no_use_tips.setVisibility(View.GONE);
                        faceViewPage.setAlpha(1f);
                    } else {
                        no_use_tips.setVisibility(View.VISIBLE);
                        no_use_tips.setText(context.getString(R.string.face_exper_level, face.getLimitNum() + ""));
                        faceViewPage.setAlpha(0.45f);
                    }
                    break;
                case 2:
                    if (userInfo.getVipGrade() >= face.getLimitNum()) {
                        no_use_tips.setVisibility(View.GONE);
                        faceViewPage.setAlpha(1f);
                    } else {
                        no_use_tips.setVisibility(View.VISIBLE);
                        no_use_tips.setText(context.getString(R.string.face_vip_level, face.getLimitNum() + ""));
                        faceViewPage.setAlpha(0.45f);
                    }
                    break;
                case 3:
                    if (AvRoomDataManager.get().payMoney >= face.getLimitNum()) {
                        no_use_tips.setVisibility(View.GONE);
                        faceViewPage.setAlpha(1f);
                    } else {
                        no_use_tips.setVisibility(View.VISIBLE);
                        no_use_tips.setText(context.getString(R.string.face_charge_level, face.getLimitNum() + ""));
                        faceViewPage.setAlpha(0.45f);
                    }
                    break;
                case 4:
                    if (userInfo.getCharmLevel() >= face.getLimitNum()) {
                        no_use_tips.setVisibility(View.GONE);
                        faceViewPage.setAlpha(1f);
                    } else {
                        no_use_tips.setVisibility(View.VISIBLE);
                        no_use_tips.setText(context.getString(R.string.face_charm_level, face.getLimitNum() + ""));
                        faceViewPage.setAlpha(0.45f);
                    }
                    break;
            }
        } else {
            faceViewPage.setAlpha(1f);
        }

    }
}
