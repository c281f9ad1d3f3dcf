/*
 * Shows a full-screen dialog where the user edits the room topic and picks the room tag. Editing
 * is seeded from AvRoomDataManager's mServiceRoominfo, with a live "n/100" length counter. Tags
 * arrive asynchronously from the presenter and become custom TabLayout tabs. ItemWhat tracks the
 * chosen tab's index, and Save sends the topic text and that tab's id, then on success copies the
 * result back into mServiceRoominfo and posts a topic message. The presenter must be set with
 * setHomePartyPresenter before the dialog is created, and the context must be an AVRoomActivity.
 * The dialog registers with CoreManager in onCreate and unregisters on detach, when it also drops
 * the presenter.
 */
package com.pelridor.erban.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.tabs.TabLayout;
import com.pelridor.erban.R;
import com.pelridor.erban.avroom.activity.AVRoomActivity;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.xchat_core.home.FindInfo;
import com.pelridor.xchat_core.home.TabInfo;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.manager.IMNetEaseManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_core.room.bean.RoomTag;
import com.pelridor.xchat_core.room.presenter.HomePartyPresenter;
import com.pelridor.xchat_core.user.VersionsCore;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class RoomTopicTagDialog extends Dialog implements View.OnClickListener {
    private HomePartyPresenter homePartyPresenter;
    private long uid;
    private TabLayout tl_room_indicator;
    /**
     * Tags in server order; loadData appends to this list and nothing clears it.
     */
    private List<TabInfo> tabs = new ArrayList<>();
    private CommonDialog dialogManager;
    private RoomInfo roomInfo;
    private static final String TAG = "RoomTopicTagDialog";
    /**
     * Index into tabs of the selected tag, which updateRoomInfo sends. It stays 0 unless a tab
     * matches the room's tagId or the user selects one.
     */
    private int ItemWhat = 0;
    /**
     * Fixed width for each tab when there are three or fewer. For example, a 1080 px screen at
     * density 3 gives (1080 - 162) / 3 = 306 px.
     */
    int itemWidth = 0;
    private EditText et_topic;
    private TextView tv_topic_num;
    Context mContext;

    public RoomTopicTagDialog(Context context) {
        super(context, R.style.ErbanUserInfoDialog);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The addClient call is balanced by removeClient in onDetachedFromWindow.
        CoreManager.addClient(this);
        setContentView(R.layout.dialog_room_tag_topic_info);
        setCanceledOnTouchOutside(true);
        itemWidth = (UIUtil.getScreenWidth(mContext) - UIUtil.dip2px(mContext, 54)) / 3;
        Window window = getWindow();
        // The keyboard stays hidden when the dialog opens, and the window pans instead of resizing
        // when the user focuses the topic field.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(dm);
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        window.setWindowAnimations(R.style.ErbanCommonWindowAnimationStyle);
        uid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        // The cast throws a ClassCastException unless the dialog was built with an AVRoomActivity;
        // the activity's dialog manager supplies the progress dialog for saving.
        dialogManager = ((AVRoomActivity) mContext).getDialogManager();
        tl_room_indicator = findViewById(R.id.tl_room_indicator);
        tl_room_indicator.setTabRippleColorResource(R.color.transparent);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.iv_tag_close).setOnClickListener(this);
        // mServiceRoominfo must be non-null here, since its notice prefills the field and its
        // tagId later picks the selected tab.
        roomInfo = AvRoomDataManager.get().mServiceRoominfo;
        et_topic = findViewById(R.id.et_topic);
        tv_topic_num = findViewById(R.id.tv_topic_num);
        et_topic.setText(roomInfo.getRoomNotice());
        et_topic.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The counter shows the current length, for example 37 characters as "37/100".
                tv_topic_num.setText(et_topic.getText().length() + "/100");
            }
        });
        // The prefill above ran before the watcher was added, so the counter is set by hand once
        // here.
        tv_topic_num.setText(et_topic.getText().length() + "/100");
        loadData();
    }

    private void loadData() {
        // This dereferences the presenter, so setHomePartyPresenter must have been called before
        // the dialog was shown.
        getHomePartyPresenter().reqFindData(new RxNetClient.ResponseCallback<ServiceResult<FindInfo>>() {
            @Override
            public void onError(Exception error) {
                // Failures are only logged; tabs stays empty, so Save does nothing.
                Log.e(TAG, String.valueOf(error.getLocalizedMessage()));
            }

            @Override
            public void onResponse(ServiceResult<FindInfo> result) {
                if (result.isSuccess()) {
                    FindInfo mFindInfo = result.getData();
                    if (mFindInfo != null && mFindInfo.getRoomTagList() != null
                            && mFindInfo.getRoomTagList().size() > 0) {
                        for (int i = 0; i < mFindInfo.getRoomTagList().size(); i++) {
                            TabInfo tabInfo = mFindInfo.getRoomTagList().get(i);
                            // The tag-color entry is fetched for each tab but is used only when
                            // the id is non-zero; a tab with id 0 keeps its server name.
                            RoomTag roomTagColor = CoreManager.getCore(VersionsCore.class).getRoomTagColor(tabInfo.getId());
                            if (tabInfo.getId() != 0) {
                                // Right-to-left locales use the name_a variant of the tag name.
                                if (ConfigUtil.LocaleHelper.isRtl()) {
                                    tabInfo.setName(roomTagColor.getName_a());
                                } else {
                                    tabInfo.setName(roomTagColor.getName());
                                }
                            }
                            tabs.add(tabInfo);
                        }
                        try {
                            // The threshold here matches initMagicIndicator's width rule: with up
                            // to three tabs each one is itemWidth wide and fixed, and with four or
                            // more they take their natural width and scroll.
                            if (tabs.size() < 4) {
                                // fixed tabs
                                tl_room_indicator.setTabMode(1);
                            } else {
                                // scrollable tabs
                                tl_room_indicator.setTabMode(0);
                            }
                            // Any exception while building the tabs is caught and ignored, leaving
                            // whatever tabs were already added.
                            initMagicIndicator();
                        } catch (Exception exception) {
                        }
                    }
                }
            }
        });

    }

    /**
     * Builds one custom tab view per loaded tag. The tab whose id equals mServiceRoominfo.tagId
     * gets the selected style and is added as selected; the others get the gray, padded style.
     */
    private void initMagicIndicator() {
        for (int i = 0; i < tabs.size(); i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.tab_item_view, null, false);
            RelativeLayout item_view = view.findViewById(R.id.item_view);
            TextView tv_title = view.findViewById(R.id.tvTagLabel);
            ImageView tv_icon = view.findViewById(R.id.tvTagIcon);
            tv_title.setText(tabs.get(i).getName());
            boolean isSelect = true;
            // getPict() must be non-null; an empty picture hides the icon, and a non-empty one is
            // loaded into it.
            if (tabs.get(i).getPict().isEmpty()) {
                tv_icon.setVisibility(View.GONE);
            } else {
                ImageLoadUtils.loadImageFit(mContext, tabs.get(i).getPict(), tv_icon);
            }
            if (tabs.get(i).getId() == AvRoomDataManager.get().mServiceRoominfo.tagId) {
                ItemWhat = i;
                tv_icon.setVisibility(View.VISIBLE);
                tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                // tag：0：相亲多 1：游戏 2：休闲
                switch (i % 3) {
                    case 0:
                        tv_icon.setImageResource(R.drawable.icon_tag_meet_you);
                        item_view.setBackgroundResource(R.drawable.shape_fb68a1_round_10);
                        break;
                    case 1:
                        tv_icon.setImageResource(R.drawable.icon_tag_game);
                        item_view.setBackgroundResource(R.drawable.shape_ebab26_round_10);
                        break;
                    case 2:
                        tv_icon.setImageResource(R.drawable.icon_tag_part);
                        item_view.setBackgroundResource(R.drawable.shape_9957e4_round_10);
                        break;
                }
                tv_title.setPaddingRelative(0, 0, 0, 0);
            } else {
                // Unselected tabs get 18 dp of horizontal padding here, while itemNoSelect later
                // applies 17 dp.
                isSelect = false;
                tv_icon.setVisibility(View.GONE);
                tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
                tv_title.setPaddingRelative(UIUtil.dip2px(mContext, 18), 0, UIUtil.dip2px(mContext, 18), 0);
                item_view.setBackgroundResource(R.drawable.shape_ededed_round_15);
            }
            int measuredWidth = 0;
            // (1 << 30) - 1 is the largest size that fits a MeasureSpec, so measuring AT_MOST with
            // it yields the view's natural width.
            view.measure(View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST));
            measuredWidth = view.getMeasuredWidth();
            TabLayout.Tab tab = tl_room_indicator.newTab();
            // The view was inflated without a parent, so it gets layout params only once it is set
            // as the tab's custom view; the width is therefore assigned after this call.
            tab.setCustomView(view);

            if (tabs.size() > 3) {
                view.getLayoutParams().width = measuredWidth;
            } else {
                view.getLayoutParams().width = itemWidth;
            }
            tl_room_indicator.addTab(tab, isSelect);

        }

        // The listener is attached after every tab is added, so the initial selection does not
        // fire itemSelect or change ItemWhat.
        tl_room_indicator.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                itemSelect(tab);
                ItemWhat = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                itemNoSelect(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Restores the unselected look of the tab losing selection: gray text, no icon and a gray
     * background on the custom view.
     */
    private void itemNoSelect(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view != null) {
            TextView tv_title = view.findViewById(R.id.tvTagLabel);
            ImageView tv_icon = view.findViewById(R.id.tvTagIcon);
            tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999));
            tv_icon.setVisibility(View.GONE);
            view.setBackgroundResource(R.drawable.shape_ededed_round_15);
            tv_title.setPaddingRelative(UIUtil.dip2px(mContext, 17), 0, UIUtil.dip2px(mContext, 17), 0);
        }
    }

    private void itemSelect(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        if (view != null) {
            TextView tv_title = view.findViewById(R.id.tvTagLabel);
            ImageView tv_icon = view.findViewById(R.id.tvTagIcon);
            tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            tv_icon.setVisibility(View.VISIBLE);

            // Uses the same position % 3 mapping as initMagicIndicator, so a tab gets the same
            // icon and background pair each time it is selected.
            switch (tab.getPosition() % 3) {
                case 0:
                    tv_icon.setImageResource(R.drawable.icon_tag_meet_you);
                    view.setBackgroundResource(R.drawable.shape_fb68a1_round_10);
                    break;
                case 1:
                    tv_icon.setImageResource(R.drawable.icon_tag_game);
                    view.setBackgroundResource(R.drawable.shape_ebab26_round_10);
                    break;
                case 2:
                    tv_icon.setImageResource(R.drawable.icon_tag_part);
                    view.setBackgroundResource(R.drawable.shape_9957e4_round_10);
                    break;
            }
            tv_title.setPaddingRelative(0, 0, 0, 0);

        }
    }

    /**
     * Returns whatever was injected, which is null after the dialog detaches from its window.
     */
    public HomePartyPresenter getHomePartyPresenter() {
        return homePartyPresenter;
    }

    public void setHomePartyPresenter(HomePartyPresenter homePartyPresenter) {
        this.homePartyPresenter = homePartyPresenter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 编辑保存
            case R.id.tv_save:
                updateRoomInfo();
                break;
            case R.id.iv_tag_close:
                dismiss();
                break;
        }
    }

    private void updateRoomInfo() {
        // With no tags loaded this does nothing; it shows no progress dialog and makes no request.
        if (tabs.size() > 0) {
            // The progress dialog is dismissed in both the error and the response callback.
            dialogManager.showProgressDialog(mContext, "");
            // Sends the raw text from the field, without trimming, and the id of the tab at
            // ItemWhat.
            getHomePartyPresenter().updateRoomInfo(et_topic.getText().toString(), tabs.get(ItemWhat).getId(), new RxNetClient.ResponseCallback<ServiceResult<RoomInfo>>() {
                @Override
                public void onError(Exception error) {
                    dialogManager.dismissDialog();
                }

                @Override
                public void onResponse(ServiceResult<RoomInfo> result) {
                    dialogManager.dismissDialog();
                    if (result.isSuccess()) {
                        roomInfo = result.getData();
                        // Only tagId and the notice are copied into the shared mServiceRoominfo,
                        // so the next dialog prefills with the saved values.
                        AvRoomDataManager.get().mServiceRoominfo.tagId = roomInfo.tagId;
                        AvRoomDataManager.get().mServiceRoominfo.setRoomNotice(roomInfo.getRoomNotice());
                        IMNetEaseManager.get().addTopicMessage();    //发送修改房间标签和主题消息
                        RoomTopicTagDialog.this.dismiss();
                    } else {
                        // On a failed result the server message is shown as a toast and the dialog
                        // stays open for another try.
                        ToastUtils.showText(result.getMessage());
                    }
                }
            });
        }
    }

    private void updateView() {

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregisters the client added in onCreate and clears the presenter, so a later loadData
        // or save on this instance would need a new presenter.
        CoreManager.removeClient(this);
        homePartyPresenter = null;
    }
}
