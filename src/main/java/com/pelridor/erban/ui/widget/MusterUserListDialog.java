/*
 * Shows a full-screen dialog listing the users who answered a call-together in the current room,
 * paged from the server, with a countdown to the call's end time and a total count.
 * Pull-to-refresh and load-more both go through loadData, which posts the account, page and room
 * uid and either replaces the list through updateView on page 1 or appends later pages. The
 * userInfos list is shared by loadData, updateView and the inner adapter, so each change to it is
 * followed by notifyDataSetChanged. The countdown dismisses the dialog when it finishes, and every
 * dismissal cancels it.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.common.util.log.APPLog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.im.custom.bean.CallTogetherList;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MusterUserListDialog extends AppCompatDialog {
    private Context context;
    private TextView tv_time;
    private CountDownTimer countDownTimer;
    private SmartRefreshLayout srl_refresh;
    private RecyclerView user_list;
    private View ll_empty;
    private TextView tv_num;
    private MusterUserAdapter musterUserAdapter;
    /**
     * Rows shown by MusterUserAdapter; it reads this list directly, so the list is only changed
     * together with a notifyDataSetChanged call.
     */
    private List<UserInfo> userInfos = new ArrayList<>();

    private void init(final Context context) {
        this.context = context;
        setContentView(R.layout.dialog_muster_user_list);
        // The window fills the screen so the root layout, acting as a backdrop, can catch taps
        // outside the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Tapping the backdrop stops the countdown and closes the dialog.
        findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopCount();
                dismiss();
            }
        });
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopCount();
                dismiss();
            }
        });
        rootView = findViewById(R.id.root_layout);
        srl_refresh = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        tv_num = (TextView) findViewById(com.lions.mobile.R.id.tv_num);
        tv_time = (TextView) findViewById(R.id.tv_time);
        ll_empty = findViewById(R.id.ll_empty);
        user_list = (RecyclerView) findViewById(R.id.user_list);
        musterUserAdapter = new MusterUserAdapter();
        user_list.setLayoutManager(new LinearLayoutManager(context));
        user_list.setAdapter(musterUserAdapter);
        // Swallows clicks so that taps on the content do not reach the closing root layout
        findViewById(R.id.ll_e_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Pull-to-refresh restarts from page 1, while load-more reuses whatever page number the
        // last response left in pageNum.
        srl_refresh.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshLayout) {
                loadData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                loadData();
            }
        });
        // Fires onRefresh straight away, so the first page loads as soon as the dialog is built.
        srl_refresh.autoRefresh();
    }

    /**
     * Page sent with the next request; a value of 1 makes the response replace the list instead of
     * appending to it.
     */
    private int pageNum = 1;

    private void loadData() {
        Map map = RequestParams.getDefaultParams();
        map.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
        map.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        map.put("pageNum", pageNum + "");
        // Needs AvRoomDataManager's current room info to be set; its uid scopes the list to that
        // room.
        map.put("roomUid", AvRoomDataManager.get().mServiceRoominfo.getUid() + "");
        RxNetClient.getInstance()
                .requestData(ApiUrls.getTogetherListUrl(), map, new RxNetClient.ResponseCallback<ServiceResult<CallTogetherList>>() {
                    @Override
                    public void onError(Exception e) {
                        // On a network error both spinners are stopped and the list stays as it
                        // was.
                        srl_refresh.finishRefresh();
                        srl_refresh.finishLoadmore();
                    }

                    @Override
                    public void onResponse(ServiceResult<CallTogetherList> response) {
                        if (response.isSuccess()) {
                            CallTogetherList callTogetherList = response.getData();
                            // Page 1 resets count, countdown, list and empty view through
                            // updateView; later pages only append rows.
                            if (pageNum == 1) {
                                srl_refresh.finishRefresh();
                                srl_refresh.finishLoadmore();
                                updateView(callTogetherList);
                            } else {
                                srl_refresh.finishLoadmore();
                                userInfos.addAll(callTogetherList.getList());
                            }
                            musterUserAdapter.notifyDataSetChanged();
                            // The page number advances only when the returned list is shorter than
                            // getNum(); otherwise the next load-more asks for the same page again.
                            if (callTogetherList.getList().size() < callTogetherList.getNum()) {
                                pageNum++;
                            }
                        } else {
                            // A response that is not a success only stops the spinners.
                            srl_refresh.finishRefresh();
                            srl_refresh.finishLoadmore();
                        }

                    }
                });
    }

    /**
     * Nulls the timer after cancelling it, so repeated calls from the close buttons and dismiss do
     * nothing extra.
     */
    private void stopCount() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private View rootView;


    // Shows the remaining seconds as [h:]m:ss
    private void updateTime(int time) {
        if (time < 0) {
            time = 0;
        }
        // Example: 3725 seconds gives hour 1, minute 2, remains 5 and the text "1:2:05"; 65
        // seconds gives "1:05". Only seconds are padded to two digits.
        int hour = time / 3600;
        int minute = time % 3600 / 60;
        int remains = time % 60;
        String timeStr = "";
        if (hour > 0) {
            timeStr = hour + ":";
        }
        timeStr = timeStr + minute + ":";
        if (remains < 10) {
            timeStr = timeStr + "0";
        }
        timeStr = timeStr + remains;
        tv_time.setText(timeStr);
    }

    /**
     * getTime() is used as an absolute end time in epoch milliseconds, getNum() as the total
     * number of users.
     */
    private void updateView(CallTogetherList callTogetherList) {
        tv_num.setText(context.getString(R.string.zhaoji_num, callTogetherList.getNum() + ""));
        stopCount();
        // Runs from now until the end time with one-second ticks; if the end time has already
        // passed, CountDownTimer.start calls onFinish at once and the dialog closes.
        countDownTimer = new CountDownTimer(callTogetherList.getTime() - System.currentTimeMillis(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                updateTime((int) millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                stopCount();
                dismiss();
            }
        };
        // Fills the label right away from the same end time; a past end time is clamped to zero by
        // updateTime.
        updateTime((int) ((callTogetherList.getTime() - System.currentTimeMillis()) / 1000));
        countDownTimer.start();
        userInfos.clear();
        userInfos.addAll(callTogetherList.getList());
        // The empty view depends on the total from the server, not on the size of the returned
        // page.
        if (callTogetherList.getNum() == 0) {
            ll_empty.setVisibility(View.VISIBLE);
            user_list.setVisibility(View.GONE);
        } else {
            ll_empty.setVisibility(View.GONE);
            user_list.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        // Every way out, including the timer's own onFinish, passes through here and cancels the
        // countdown.
        stopCount();
        super.dismiss();
    }

    public MusterUserListDialog(Context context) {
        // Uses the GiftBottomSheetDialog style when no theme is given.
        super(context, R.style.GiftBottomSheetDialog);
        init(context);
    }

    public MusterUserListDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    /**
     * Inner class, so the level setters use the dialog's context to look up drawables by name.
     */
    class MusterUserHolder extends RecyclerView.ViewHolder {
        public ImageView iv_avatar;
        public TextView tv_nick;
        public TextView exper_level;
        public TextView charm_level;
        public TextView new_exper_level;
        public ImageView user_gender;

        public MusterUserHolder(View view) {
            super(view);
            iv_avatar = (ImageView) view.findViewById(R.id.iv_avatar);
            tv_nick = (TextView) view.findViewById(R.id.tv_nick);
            exper_level = (TextView) view.findViewById(R.id.exper_level);
            charm_level = (TextView) view.findViewById(R.id.charm_level);
            new_exper_level = (TextView) view.findViewById(R.id.new_exper_level);
            user_gender = (ImageView) view.findViewById(R.id.user_gender);
        }


        /**
         * Caps the level at 150 and picks a background drawable named from it. Example: level 37
         * gives 37/10+1 = 4 and "charm_level_40"; level 0 or below gives "charm_level_00"; level
         * 150 gives 16, capped to 15, and "charm_level_150".
         */
        public void setCharmLevel(int charmLevel) {
            charmLevel = charmLevel < 150 ? charmLevel : 150;
            charm_level.setVisibility(View.VISIBLE);
            charm_level.setText(charmLevel + "");
            int drawableId = 0;
            if (charmLevel > 0) {
                drawableId = (charmLevel / 10) + 1;
            }
            drawableId = drawableId > 15 ? 15 : drawableId;
            int drawable = context.getResources().getIdentifier("charm_level_" + drawableId + "0", "drawable", context.getPackageName());
            charm_level.setBackgroundResource(drawable);
            Log.d("setCharmLevel", "drawableId" + drawable + "   ");
        }

        /**
         * Same mapping as setCharmLevel but fills the new_exper_level view with "exper_level_"
         * backgrounds; example: level 5 gives "exper_level_10".
         */
        public void setExperLevel(int experLevel) {
            experLevel = experLevel > 150 ? 150 : experLevel;
            new_exper_level.setVisibility(View.VISIBLE);
            int drawableId = 0;
            if (experLevel > 0) {
                drawableId = (experLevel / 10) + 1;
            }
            new_exper_level.setText(experLevel + "");
            drawableId = drawableId > 15 ? 15 : drawableId;
            int drawable = context.getResources().getIdentifier("exper_level_" + drawableId + "0", "drawable", context.getPackageName());
            new_exper_level.setBackgroundResource(drawable);
        }

        /**
         * Same mapping again, filling the exper_level view with "new_exp_level_" backgrounds.
         */
        public void setNewExperLevel(int experLevel) {
            experLevel = experLevel > 150 ? 150 : experLevel;
            exper_level.setVisibility(View.VISIBLE);
            exper_level.setText(experLevel + "");
            int drawableId = 0;
            if (experLevel > 0) {
                drawableId = (experLevel / 10) + 1;
            }
            drawableId = drawableId > 15 ? 15 : drawableId;
            int drawable = context.getResources().getIdentifier("new_exp_level_" + drawableId + "0", "drawable", context.getPackageName());
            exper_level.setBackgroundResource(drawable);
        }
    }

    class MusterUserAdapter extends RecyclerView.Adapter<MusterUserHolder> {
        @Override
        public int getItemCount() {
            return userInfos.size();
        }

        @Override
        public void onBindViewHolder(MusterUserHolder holder, int position) {
            // Any exception while binding is logged and swallowed, leaving that row partly filled
            // instead of crashing the list.
            try {
                final UserInfo userInfo = userInfos.get(position);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a row opens the profile dialog for that row's uid.
                        new UserInfoDialog(context, userInfo.getUid()).show();
                    }
                });
                holder.tv_nick.setText(userInfo.getNick());
                // Gender 1 gets the male icon; every other value, including unknown, gets the
                // female icon.
                if (userInfo.getGender() == 1) {
                    holder.user_gender.setImageResource(R.drawable.icon_man);
                } else {
                    holder.user_gender.setImageResource(R.drawable.icon_women);
                }
                holder.setCharmLevel(userInfo.getCharmLevel());
                holder.setExperLevel(userInfo.getExperLevel());
                holder.setNewExperLevel(userInfo.getNewExpLevel());
                ImageLoadUtils.loadImage(context, userInfo.getAvatar(), holder.iv_avatar);
            } catch (Exception e) {
                APPLog.e("MusterUserAdapter", e.getMessage());
            }
        }

        @Override
        public MusterUserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for its layout params but not attached; RecyclerView
            // attaches it.
            View view = LayoutInflater.from(context).inflate(R.layout.muster_user_item, parent, false);
            return new MusterUserHolder(view);
        }
    }
}
