/*
 * Shows the paired-user (CP) homepage of the user whose uid arrives in the "uid" extra. On the
 * owner's own page it also offers pair management; visitors see a shortcut back to their own page.
 * onCreate binds views and listeners, then loadHomeData fetches the page summary into homeBean. On
 * the owner's page with no current pair it shows the empty state; otherwise it shows the weekly
 * rank badge and calls loadKeepsakeData for the first top-flagged user. loadKeepsakeData fills
 * keepsakeBean and the keepsake list, then calls updateLevel with the server grade, which redraws
 * the level visuals and rebuilds the rights grid through buildRightList. Setting, deleting,
 * switching or uploading posts a request and, on success, reloads the affected data.
 */
package com.pelridor.erban.ui.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.utils.SVGUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.common.widget.CircleImageView;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.user.usercenter.NewUserInfoActivity;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.erban.ui.widget.CPRankRuleDialog;
import com.pelridor.erban.ui.widget.CPRightDialog;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.xchat_core.file.IFileCoreClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.KeepsakeBean;
import com.pelridor.xchat_core.user.bean.KeepsakeHomeBean;
import com.pelridor.xchat_core.user.bean.KeepsakeRight;
import com.pelridor.xchat_core.user.bean.KeepsakeShow;
import com.pelridor.xchat_core.user.bean.RelationshipUser;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CpHomePageActivity extends BaseActivity {

    RecyclerView keepsakeRecycler;
    RecyclerView rightRecycler;

    private KeepsakeView keepsakeView;
    private ImageView leftAvatar;
    private CircleImageView rightAvatar;
    private View xingwuEmptyView;
    private View otherEmptyView;
    private View bottomLayout;
    private SVGAImageView levelSvgView;
    private ImageView levelLeftButton;
    private ImageView levelRightButton;
    /**
     * Level currently displayed, kept between 1 and 6 by the arrow buttons; loadKeepsakeData
     * overwrites it with the pair's real grade, and updateLevel shows the progress bar only while
     * the two match.
     */
    private int grade = 1;
    private TextView leftNickText;
    private TextView cpTitleText;
    private TextView rightNickText;
    private TextView cpDayText;
    private TextView cpGiftNameText;
    private TextView levelTipsText;
    private TextView buyKeepText;

    private TextView nowProgressText;
    private TextView maxProgressText;
    private View cpEmptyView;
    /**
     * Page summary from loadHomeData; the rule button reads its first gift and showNoCpState reads
     * it for the gift hint.
     */
    private KeepsakeHomeBean homeBean;
    private HomeKeepsakeAdapter keepsakeAdapter;
    private HomeCPRightAdapter rightAdapter;
    /**
     * Pair list from homeBean; handed to CpUserSelectDialog, and its first entry with getTop()
     * true decides whose pair detail loadKeepsakeData fetches.
     */
    private List<RelationshipUser> topUsers;
    /**
     * Uid of the page owner, 0 when the extra is absent; isSelfHome compares it with the signed-in
     * uid to choose owner or visitor behaviour.
     */
    private long targetUid;
    private ImageView ruleButton;
    /**
     * Day count of the current pair, copied from homeBean only when current data exists, and shown
     * in the select dialog.
     */
    private int day;
    private View cpBarLayout;
    private ImageView weekRankImage;

    /**
     * onUpload forwards an uploaded URL to updateKeepsakePhoto only while this is true; otherwise
     * upload events are ignored here.
     */
    private boolean awaitingHeadUpload = false;
    private View titleLayout;
    private ProgressBar progressBar;
    private long timeEnd;
    private UserInfo loginUser;
    /**
     * Pair detail from loadKeepsakeData; stays null until that call succeeds, which is why the
     * avatar clicks and isMyCp check it first.
     */
    private KeepsakeBean keepsakeBean;

    /**
     * Opens this page for the given uid; the visitor-only bottom bar uses it to open the viewer's
     * own page as a new activity.
     */
    public static void start(Context context, long uid) {
        Intent intent = new Intent(context, CpHomePageActivity.class);
        intent.putExtra("uid", uid);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cp_home_page);
        // Defaults to 0 when no uid was passed, so isSelfHome then compares 0 with the signed-in
        // uid.
        targetUid = getIntent().getLongExtra("uid", 0l);
        // Cached signed-in user, used by showNoCpState for the left side and by the bottom bar for
        // its own uid.
        loginUser = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        keepsakeRecycler = findViewById(R.id.rv_xingwu);
        rightRecycler = findViewById(R.id.rv_cp_right);
        keepsakeView = findViewById(R.id.keepsake_view);
        leftAvatar = findViewById(R.id.left_avatar);
        titleLayout = findViewById(com.lions.mobile.R.id.rl_title);
        cpEmptyView = findViewById(R.id.ll_cp_empty);
        rightAvatar = findViewById(R.id.right_avatar);
        levelSvgView = findViewById(R.id.iv_level);
        ruleButton = findViewById(R.id.ic_rule);
        levelLeftButton = findViewById(R.id.iv_level_left);
        levelRightButton = findViewById(R.id.iv_level_right);
        leftNickText = findViewById(R.id.tv_left_nick);
        cpTitleText = findViewById(R.id.tv_cp_title);
        rightNickText = findViewById(R.id.tv_right_nick);
        cpDayText = findViewById(R.id.tv_cp_day);
        cpGiftNameText = findViewById(R.id.tv_cp_gift_name);
        levelTipsText = findViewById(R.id.tv_level_tips);
        buyKeepText = findViewById(R.id.tv_buy_keep);
        nowProgressText = findViewById(R.id.tv_now_progress);
        maxProgressText = findViewById(R.id.tv_max_progress);
        bottomLayout = findViewById(R.id.ll_cp_bottom);
        xingwuEmptyView = findViewById(R.id.ll_xingwu_empty);
        otherEmptyView = findViewById(R.id.ll_other_empty);
        cpBarLayout = findViewById(R.id.rl_cp_bar);
        weekRankImage = findViewById(R.id.iv_cp_week_rank);
        progressBar = findViewById(R.id.cp_bar);
        // Nested scrolling is turned off so the rights grid scrolls with its parent instead of
        // running its own nested scroll.
        rightRecycler.setNestedScrollingEnabled(false);

        View moreImage = findViewById(com.lions.mobile.R.id.iv_more);
        // The pair-management menu belongs only to the owner's page, so visitors never see it.
        if (!isSelfHome()) {
            moreImage.setVisibility(View.GONE);
        }

        findViewById(com.lions.mobile.R.id.iv_toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        moreImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets topUsers and day as they stand when tapped, both filled by
                // loadHomeData; deleting goes through deleteCp and pinning through setCp, and both
                // reload the page on success.
                CpUserSelectDialog cpUserSelectDialog = new CpUserSelectDialog(topUsers, day, new CpUserSelectDialog.CpActionListener() {


                    @Override
                    public void onDelete(long uid) {
                        deleteCp(uid);

                    }

                    @Override
                    public void onTop(long uid) {
                        setCp(uid);
                    }
                });
                cpUserSelectDialog.show(getSupportFragmentManager(), "SelectCPDialog");
            }
        });

        rightAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The partner avatar opens that user's profile only after pair detail has loaded;
                // in the no-pair state nothing happens.
                if (keepsakeBean == null || keepsakeBean.getCpUserData() == null) {
                    return;
                }
                NewUserInfoActivity.Companion.start(CpHomePageActivity.this, keepsakeBean.getCpUserData().getUid());
            }
        });
        leftAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same guard for the left avatar, which shows myUserData from the server, not
                // necessarily the signed-in user.
                if (keepsakeBean == null || keepsakeBean.getMyUserData() == null) {
                    return;
                }
                NewUserInfoActivity.Companion.start(CpHomePageActivity.this, keepsakeBean.getMyUserData().getUid());
            }
        });
        ruleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rule dialog is built from the first gift in the summary, so it is skipped
                // when the summary is absent or has no gifts.
                if (homeBean != null && homeBean.getGift().size() > 0) {
                    new CPRankRuleDialog(CpHomePageActivity.this, homeBean.getGift().get(0)).show();
                }
            }
        });
        levelLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decrement then clamp: at grade 1 a tap gives 0, which is reset to 1, so
                // updateLevel redraws level 1.
                grade--;
                if (grade < 1) {
                    grade = 1;
                }
                updateLevel(grade);
            }
        });
        levelRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Increment then clamp at the top: at grade 6 a tap gives 7, which is reset to 6.
                grade++;
                if (grade > 6) {
                    grade = 6;
                }
                updateLevel(grade);
            }
        });
        bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start(CpHomePageActivity.this, loginUser.getUid());
            }
        });
        buyKeepText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the shop with give_type "keepsake" so keepsakes can be bought from here.
                Intent intent = new Intent(CpHomePageActivity.this, ShopActivity.class);
                intent.putExtra("give_type", "keepsake");
                startActivity(intent);
            }
        });
        keepsakeAdapter = new HomeKeepsakeAdapter(R.layout.item_home_keepsake_cp);
        rightAdapter = new HomeCPRightAdapter(R.layout.item_home_cp_right);
        rightAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Bounds check before reading the tapped right. The dialog receives every right
                // whose big icon id is non-zero: buildRightList always adds the first four entries
                // even when their drawable lookup returned 0, so this filter is what drops them
                // here.
                if (position < rightAdapter.getData().size()) {
                    KeepsakeRight info = rightAdapter.getData().get(position);
                    List<KeepsakeRight> keepsakeRights = new ArrayList<>();
                    for (int i = 0; i < rightAdapter.getData().size(); i++) {
                        KeepsakeRight right = rightAdapter.getData().get(i);
                        if (right.getIconId() != 0) {
                            keepsakeRights.add(right);
                        }
                    }
                    new CPRightDialog(CpHomePageActivity.this, keepsakeRights, info).show();
                }
            }
        });


        // Keepsakes scroll horizontally in one row.
        keepsakeRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        keepsakeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the item root toggle a keepsake: an item in use is sent with type 2
                // and one not in use with type 1. The target is always the pair member who is not
                // the signed-in user; if cpUserData is the current user, myUserData is used
                // instead.
                if (view.getId() == R.id.cp_rl_keepsake_root) {
                    KeepsakeShow info = keepsakeAdapter.getData().get(position);
                    if (info.getUse()) {
                        //取消使用
                        long passiveUid = keepsakeBean.getCpUserData().getUid();
                        long currentUid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
                        if (passiveUid == currentUid) {
                            passiveUid = keepsakeBean.getMyUserData().getUid();
                        }
                        switchKeepsake(info.getId(), passiveUid, 2);
                    } else {
                        //使用
                        long passiveUid = keepsakeBean.getCpUserData().getUid();
                        long currentUid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
                        if (passiveUid == currentUid) {
                            passiveUid = keepsakeBean.getMyUserData().getUid();
                        }
                        switchKeepsake(info.getId(), passiveUid, 1);
                    }
                }
            }
        });
        ViewGroup.LayoutParams titleLayoutLayoutParams = titleLayout.getLayoutParams();
        // Title bar height scales with screen width at 210/1125; a 1080 px wide screen gives 1080
        // * 210 / 1125 = 201 px after integer division.
        titleLayoutLayoutParams.height = UIUtil.getScreenWidth(this) * 210 / 1125;
        keepsakeRecycler.setAdapter(keepsakeAdapter);
        rightRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        rightRecycler.setAdapter(rightAdapter);
        // The request is started before the visibility lines below, which depend only on
        // isSelfHome and not on the response.
        loadHomeData(targetUid);
        // Visitors get the bottom shortcut and no rule button; the owner gets the reverse.
        if (!isSelfHome()) {
            ruleButton.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            ruleButton.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 设置
     */
    private void setCp(long uid) {
        // A status overlay is shown first and removed in both callbacks. The post sends the
        // signed-in uid and the chosen partner; only a success carrying data toasts and reloads
        // the whole page from loadHomeData.
        showDefaultStatus();
        Map<String, String> params = RequestParams.defaultParams();
        params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        params.put("passiveUid", "" + uid);

        RxNetClient.getInstance().postRequest(ApiUrls.getSetCpActivityUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<UserInfo>>() {
            @Override
            public void onError(Exception e) {
                removeStatusFragment();
            }

            @Override
            public void onResponse(ServiceResult<UserInfo> response) {
                removeStatusFragment();
                if (response != null) {
                    if (response.isSuccess() && response.getData() != null) {
                        showToastText(getString(R.string.set_cp_success));
                        loadHomeData(targetUid);
                    }
                }
            }
        });
    }

    /**
     * 删除
     */

    private void deleteCp(long uid) {
        // The status overlay goes up before the confirmation dialog, so onCancel must remove it as
        // well as both request callbacks.
        showDefaultStatus();
        Map<String, String> params = RequestParams.defaultParams();
        params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        params.put("passiveUid", "" + uid);
        // The message is HTML-formatted from a string resource with AppConfig.deleteCpCost filled
        // in; the removal request is posted only after onOk.
        getLoadingDialog().showOkCancelDialog(Html.fromHtml(getString(R.string.set_del_tips, "" + AppConfig.deleteCpCost)),
                "", true, new CommonDialog.ConfirmListener() {
                    @Override
                    public void onOk() {
                        RxNetClient.getInstance().postRequest(ApiUrls.getRemoveCpActivityUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<UserInfo>>() {
                            @Override
                            public void onError(Exception e) {
                                removeStatusFragment();
                            }

                            @Override
                            public void onResponse(ServiceResult<UserInfo> response) {
                                removeStatusFragment();
                                if (response != null) {
                                    if (response.isSuccess() && response.getData() != null) {
                                        showToastText(getString(R.string.delete_success));
                                        loadHomeData(targetUid);
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        removeStatusFragment();
                    }
                });

    }

    /**
     * GET of the page summary: operationUid is the page owner, uid and ticket identify the viewer,
     * type is fixed at 1.
     */
    private void loadHomeData(long target) {
        showDefaultStatus();
        Map<String, String> params = RequestParams.defaultParams();
        params.put("operationUid", "" + target);
        params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("type", "1");
        RxNetClient.ResponseCallback<ServiceResult<KeepsakeHomeBean>> callback = new RxNetClient.ResponseCallback<ServiceResult<KeepsakeHomeBean>>() {
            @Override
            public void onError(Exception e) {
                removeStatusFragment();
                showToastText(getString(R.string.http_network_anomaly));
            }

            @Override
            public void onResponse(ServiceResult<KeepsakeHomeBean> response) {
                removeStatusFragment();
                // A non-success response only removes the overlay; unlike onError it shows no
                // toast.
                if (response.isSuccess()) {
                    homeBean = response.getData();
                    // The empty state is used only on the owner's page; a visitor's page with no
                    // current pair still goes to the branch below.
                    if (isSelfHome() && homeBean.getCurrentData() == null) {
                        showNoCpState();
                    } else {
                        topUsers = homeBean.getTopData();
                        if (homeBean.getCurrentData() != null) {
                            day = homeBean.getCurrentData().getDay();
                        }
                        //刷新榜单状态
                        if (homeBean.getOldRank() > -1) {
                            if (homeBean.getOldRank() == 0) {
                                weekRankImage.setVisibility(View.VISIBLE);
                                weekRankImage.setImageResource(R.drawable.cp_week_rank_1);
                            } else if (homeBean.getOldRank() == 1) {
                                weekRankImage.setVisibility(View.VISIBLE);
                                weekRankImage.setImageResource(R.drawable.cp_week_rank_2);
                            } else if (homeBean.getOldRank() == 2) {
                                weekRankImage.setVisibility(View.VISIBLE);
                                weekRankImage.setImageResource(R.drawable.cp_week_rank_3);
                            } else {
                                weekRankImage.setVisibility(View.GONE);
                            }
                        } else {
                            weekRankImage.setVisibility(View.GONE);
                        }
                        // Detail is loaded for the first top-flagged user only; if none is flagged
                        // no detail request is made and keepsakeBean keeps its previous value.
                        if (topUsers.size() > 0) {
                            for (int i = 0; i < topUsers.size(); i++) {
                                RelationshipUser relationshipUser = topUsers.get(i);
                                if (relationshipUser.getTop()) {
                                    loadKeepsakeData(relationshipUser.getUid());
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        };
        RxNetClient.getInstance().getRequest(ApiUrls.getRelationHomepageUrl(), params, callback);
    }

    /**
     * GET of pair detail: uid is the viewer, operationUid the page owner, passiveUid the pair
     * partner. On success it stores keepsakeBean, fills the header and keepsake list, picks the
     * empty view, draws the left user and resets the level display.
     */
    private void loadKeepsakeData(long uid) {
        showDefaultStatus();
        Map<String, String> params = RequestParams.defaultParams();
        params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        params.put("operationUid", "" + targetUid);
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("passiveUid", "" + uid);
        params.put("type", "1");
        RxNetClient.ResponseCallback<ServiceResult<KeepsakeBean>> callback = new RxNetClient.ResponseCallback<ServiceResult<KeepsakeBean>>() {
            @Override
            public void onError(Exception e) {
                removeStatusFragment();
                showToastText(getString(R.string.http_network_anomaly));
            }

            @Override
            public void onResponse(ServiceResult<KeepsakeBean> response) {
                removeStatusFragment();
                if (response.isSuccess()) {
                    keepsakeBean = response.getData();
                    timeEnd = keepsakeBean.getTimeEnd();
                    showKeepsakeInfo(response.getData());
                    keepsakeAdapter.setNewData(response.getData().getKeepsakeList());
                    // Keepsakes can be toggled only on the owner's page.
                    keepsakeAdapter.setEditMode(isSelfHome());
                    if (keepsakeAdapter.getData().size() > 0) {
                        keepsakeRecycler.setVisibility(View.VISIBLE);
                        xingwuEmptyView.setVisibility(View.GONE);
                        otherEmptyView.setVisibility(View.GONE);
                    } else {
                        keepsakeRecycler.setVisibility(View.GONE);
                        if (isMyCp()) {
                            xingwuEmptyView.setVisibility(View.VISIBLE);
                        } else {
                            otherEmptyView.setVisibility(View.VISIBLE);
                        }
                    }

                    // The left side shows the server's myUserData, which replaces what
                    // showNoCpState drew from loginUser.
                    RelationshipUser left = keepsakeBean.getMyUserData();
                    leftNickText.setText(left.getNick());
                    ImageLoadUtils.loadImageFit(getApplicationContext(), left.getAvatar(), leftAvatar);
                    // The arrows restart from the pair's real grade, and because grade now equals
                    // keepsakeBean.getGrade(), updateLevel shows the progress bar.
                    grade = keepsakeBean.getGrade();
                    updateLevel(grade);
                }
            }
        };
        RxNetClient.getInstance().getRequest(ApiUrls.getRelationHomepageAdditionalUrl(), params, callback);
    }


    /**
     * True when the signed-in uid matches either member of the loaded pair; false while
     * keepsakeBean is null.
     */
    private boolean isMyCp() {
        long uid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        return keepsakeBean != null && (keepsakeBean.getCpUserData().getUid() == uid || keepsakeBean.getMyUserData().getUid() == uid);
    }

    /**
     * 亲密值
     *
     * @param grade
     */
    private void updateLevel(int grade) {

        // The bar appears only when the displayed level is the pair's own level and level data
        // exists. Progress is computed in long before the cast: exp 30 of nextExp 120 gives 30 *
        // 100 / 120 = 25.
        if (keepsakeBean != null && keepsakeBean.getGrade() == grade && keepsakeBean.getLeveVo() != null) {
            cpBarLayout.setVisibility(View.VISIBLE);
            long next = keepsakeBean.getLeveVo().getNextExp();
            long curNum = keepsakeBean.getLeveVo().getExp();
            progressBar.setProgress((int) (curNum * 100 / next));
            nowProgressText.setText("" + curNum);
            maxProgressText.setText("/" + next);
        } else {
            cpBarLayout.setVisibility(View.GONE);
        }

        //亲密值
        String file = "cp/" + grade + "_xunzhang.svga";
        SVGUtil.playLocalSvg(file, this, levelSvgView);
        // Grades 0 and 1 share the first style; default covers 6 and anything higher.
        switch (grade) {
            case 0:
            case 1:
                progressBar.setProgressDrawable(getDrawable(R.drawable.cp_seekbar1));
                levelTipsText.setText(getString(R.string.cp_level_name_1));
                levelTipsText.setBackgroundResource(R.drawable.cp_level_tips_bg_1);
                break;
            case 2:
                progressBar.setProgressDrawable(getDrawable(R.drawable.cp_seekbar2));
                levelTipsText.setText(getString(R.string.cp_level_name_2));
                levelTipsText.setBackgroundResource(R.drawable.cp_level_tips_bg_2);
                break;
            case 3:
                progressBar.setProgressDrawable(getDrawable(R.drawable.cp_seekbar3));
                levelTipsText.setText(getString(R.string.cp_level_name_3));
                levelTipsText.setBackgroundResource(R.drawable.cp_level_tips_bg_3);
                break;
            case 4:
                progressBar.setProgressDrawable(getDrawable(R.drawable.cp_seekbar4));
                levelTipsText.setText(getString(R.string.cp_level_name_4));
                levelTipsText.setBackgroundResource(R.drawable.cp_level_tips_bg_4);
                break;
            case 5:
                progressBar.setProgressDrawable(getDrawable(R.drawable.cp_seekbar5));
                levelTipsText.setText(getString(R.string.cp_level_name_5));
                levelTipsText.setBackgroundResource(R.drawable.cp_level_tips_bg_5);
                break;

            default:
                progressBar.setProgressDrawable(getDrawable(R.drawable.cp_seekbar6));
                levelTipsText.setText(getString(R.string.cp_level_name_6));
                levelTipsText.setBackgroundResource(R.drawable.cp_level_tips_bg_6);
                break;
        }
        // The grade is set before the new data, so the rebind uses it.
        rightAdapter.setGrade(grade);
        rightAdapter.setNewData(buildRightList(grade));
    }

    /**
     * Builds the rights grid for a level. Medal, user background, banner and header (types 1 to 4)
     * are always added; gift banner, chat background, user title and the type 8 right are added
     * only when their big icon id is non-zero. Each entry carries big icon, label, type and small
     * icon. At level 3 chat background becomes possible, at 4 the user title, at 5 type 8.
     */
    private List<KeepsakeRight> buildRightList(int level) {
        List<KeepsakeRight> keepsakeRightArrayList = new ArrayList<>();

        keepsakeRightArrayList.add(new KeepsakeRight(getRightMedalIconId(level, false), getString(R.string.cp_level_right_1), 1, getRightMedalIconId(level, true)));
        keepsakeRightArrayList.add(new KeepsakeRight(getRightUserBgIconId(level, false), getString(R.string.cp_level_right_2), 2, getRightUserBgIconId(level, true)));
        keepsakeRightArrayList.add(new KeepsakeRight(getRightBannerIconId(level, false), getString(R.string.cp_level_right_3), 3, getRightBannerIconId(level, true)));
        keepsakeRightArrayList.add(new KeepsakeRight(getRightHeaderIconId(level, false), getString(R.string.cp_level_right_4), 4, getRightHeaderIconId(level, true)));
        KeepsakeRight giftRight = new KeepsakeRight(getRightGiftBannerIconId(level, false), getString(R.string.cp_level_right_5), 5, getRightGiftBannerIconId(level, true));
        if (giftRight.getIconId() != 0) {
            keepsakeRightArrayList.add(giftRight);
        }
        KeepsakeRight bgRight = new KeepsakeRight(getRightChatBgIconId(level, false), getString(R.string.cp_level_right_6), 6, getRightChatBgIconId(level, true));
        if (bgRight.getIconId() != 0) {
            keepsakeRightArrayList.add(bgRight);
        }
        KeepsakeRight titleRight = new KeepsakeRight(getRightUserTitleIconId(level, false), getString(R.string.cp_level_right_7), 7, getRightUserTitleIconId(level, true));
        if (titleRight.getIconId() != 0) {
            keepsakeRightArrayList.add(titleRight);
        }
        KeepsakeRight dongxiaoRight = new KeepsakeRight(getRightDongxiaoIconId(level, false), getString(R.string.cp_level_right_8), 8, getRightDongxiaoIconId(level, true));
        if (dongxiaoRight.getIconId() != 0) {
            keepsakeRightArrayList.add(dongxiaoRight);
        }


        return keepsakeRightArrayList;
    }

    /**
     * getIdentifier returns 0 when no drawable has that name; names with "_m_" give the small
     * variant. Any exception also yields 0.
     */
    private int getRightBannerIconId(int level, boolean small) {
        try {
            if (small) {
                return getResources().getIdentifier("cp_right_banner_m_" + level, "drawable", getPackageName());
            } else {
                return getResources().getIdentifier("cp_right_banner_" + level, "drawable", getPackageName());
            }
        } catch (Exception e) {
            return 0;
        }
    }

    private int getRightUserBgIconId(int level, boolean small) {
        try {
            if (small) {
                return getResources().getIdentifier("cp_right_user_bg_m_" + level, "drawable", getPackageName());
            } else {
                return getResources().getIdentifier("cp_right_user_bg_" + level, "drawable", getPackageName());
            }
        } catch (Exception e) {
            return 0;
        }
    }

    private int getRightHeaderIconId(int level, boolean small) {
        try {
            if (small) {
                return getResources().getIdentifier("cp_right_header_m_" + level, "drawable", getPackageName());
            } else {
                return getResources().getIdentifier("cp_right_header_" + level, "drawable", getPackageName());
            }
        } catch (Exception e) {
            return 0;
        }
    }

    private int getRightMedalIconId(int level, boolean small) {
        try {
            if (small) {
                return getResources().getIdentifier("cp_right_medal_m_" + level, "drawable", getPackageName());
            } else {
                return getResources().getIdentifier("cp_right_medal_" + level, "drawable", getPackageName());
            }
        } catch (Exception e) {
            return 0;
        }
    }

    private int getRightGiftBannerIconId(int level, boolean small) {
        try {
            if (small) {
                return getResources().getIdentifier("cp_right_gift_banner_m_" + level, "drawable", getPackageName());
            } else {
                return getResources().getIdentifier("cp_right_gift_banner_" + level, "drawable", getPackageName());
            }
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Below level 3 no lookup happens and iconId stays 0, so buildRightList leaves this right out.
     */
    private int getRightChatBgIconId(int level, boolean small) {
        int iconId = 0;
        if (level > 2) {
            try {
                if (small) {
                    return getResources().getIdentifier("cp_right_chat_bg_m_" + level, "drawable", getPackageName());
                } else {
                    return getResources().getIdentifier("cp_right_chat_bg_" + level, "drawable", getPackageName());
                }
            } catch (Exception e) {

            }
        }
        return iconId;
    }

    /**
     * Same pattern with a threshold of level 4; at lower levels the user title right is never
     * listed.
     */
    private int getRightUserTitleIconId(int level, boolean small) {
        int iconId = 0;
        if (level > 3) {
            try {
                if (small) {
                    return getResources().getIdentifier("cp_right_user_title_m_" + level, "drawable", getPackageName());
                } else {
                    return getResources().getIdentifier("cp_right_user_title_" + level, "drawable", getPackageName());
                }
            } catch (Exception e) {

            }
        }
        return iconId;
    }

    /**
     * Threshold of level 5; below it this right is dropped from the grid.
     */
    private int getRightDongxiaoIconId(int level, boolean small) {
        int iconId = 0;
        if (level > 4) {
            try {
                if (small) {
                    return getResources().getIdentifier("cp_right_dongxiao_m_" + level, "drawable", getPackageName());
                } else {
                    return getResources().getIdentifier("cp_right_dongxiao_" + level, "drawable", getPackageName());
                }
            } catch (Exception e) {

            }
        }
        return iconId;
    }


    /**
     * Posts a keepsake use change: type 1 from the not-in-use branch, 2 from the in-use branch,
     * targetUid being the pair partner. On success it reloads pair detail with that same uid,
     * which loadKeepsakeData sends as passiveUid.
     */
    private void switchKeepsake(int keepsake, long uid, int type) {
        showDefaultStatus();
        Map<String, String> params = RequestParams.defaultParams();
        params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        params.put("targetUid", "" + uid);
        params.put("keepsakeId", "" + keepsake);
        params.put("type", type + "");

        RxNetClient.getInstance().postRequest(ApiUrls.getKeepsakeUseUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {
                removeStatusFragment();
            }

            @Override
            public void onResponse(ServiceResult<String> response) {
                removeStatusFragment();
                if (response != null) {
                    if (response.isSuccess()) {
                        loadKeepsakeData(uid);
                    }
                }
            }
        });
    }


    /**
     * Compares the page owner with the signed-in uid on every call rather than caching the result.
     */
    private boolean isSelfHome() {
        return targetUid == CoreManager.getCore(IAccountCore.class).getCurrentUid();
    }


    /**
     * Empty state for the owner with no pair: the signed-in user on the left, a placeholder
     * without border on the right, and the default heart animation. It ends with
     * updateLevel(grade), so the rights grid still shows the current level; with keepsakeBean null
     * the progress bar stays hidden.
     */
    private void showNoCpState() {
        if (homeBean.getGift() != null && !homeBean.getGift().isEmpty()) {
            cpGiftNameText.setText(Html.fromHtml(getString(R.string.hot_cp_gift_name, homeBean.getGift().get(0))));
        }
        cpBarLayout.setVisibility(View.GONE);
        ImageLoadUtils.loadImageFit(this, loginUser.getAvatar(), leftAvatar);
        leftNickText.setText(loginUser.getNick());
        rightNickText.setVisibility(View.GONE);
        cpTitleText.setText(getString(R.string.how_to_cp));
        rightAvatar.setImageResource(R.drawable.no_bind_cp_ic);
        rightAvatar.setBorderWidth(0);
        cpEmptyView.setVisibility(View.VISIBLE);
        cpDayText.setVisibility(View.GONE);
        keepsakeView.playSvgFile("cp/aixin_dx.svga");
        updateLevel(grade);
    }

    /**
     * Posts a new pair photo; keepsakeBean must be loaded, since the partner uid is derived from
     * it the same way as in the keepsake toggle.
     */
    private void updateKeepsakePhoto(String url) {
        showDefaultStatus();
        Map<String, String> params = RequestParams.defaultParams();
        long uid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        params.put("uid", "" + uid);

        long passiveUid = keepsakeBean.getCpUserData().getUid();
        if (passiveUid == uid) {
            passiveUid = keepsakeBean.getMyUserData().getUid();
        }

        params.put("passiveUid", "" + passiveUid);
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("photoUrl", url);
        params.put("type", "1");
        RxNetClient.ResponseCallback<ServiceResult<KeepsakeBean>> callback = new RxNetClient.ResponseCallback<ServiceResult<KeepsakeBean>>() {
            @Override
            public void onError(Exception e) {
                removeStatusFragment();
                getLoadingDialog().dismissDialog();
                showToastText(getString(R.string.http_network_anomaly));
            }

            @Override
            public void onResponse(ServiceResult<KeepsakeBean> response) {
                removeStatusFragment();
                getLoadingDialog().dismissDialog();
                if (response.isSuccess()) {
                    // On success the first photo is dropped and the new URL appended, so [a]
                    // becomes [url] and [a, b] becomes [b, url].
                    if (!keepsakeBean.getPhotoUrl().isEmpty()) {
                        keepsakeBean.getPhotoUrl().remove(0);
                    }
                    keepsakeBean.getPhotoUrl().add(url);
                }
            }
        };
        RxNetClient.getInstance().postRequest(ApiUrls.getUploadRelationPhotoUrl(), params, callback);
    }

    /**
     * File-upload event from IFileCoreClient; it logs an analytics event and forwards the URL only
     * while awaitingHeadUpload is set.
     */
    @CoreEvent(coreClientClass = IFileCoreClient.class)
    public void onUpload(String url) {
        if (awaitingHeadUpload) {
            AnalyticsUtils.logEvent(getApplicationContext(), "click_upload_headImg");
            updateKeepsakePhoto(url);
        }
    }

    /**
     * The parameter shadows the field of the same name. It fills day count and partner, then shows
     * the last in-use keepsake in the list, since the loop does not stop at the first match; with
     * none in use it plays the default heart animation.
     */
    private void showKeepsakeInfo(KeepsakeBean keepsakeBean) {

        cpDayText.setText(keepsakeBean.getDay() + getString(R.string.tian));
        rightNickText.setText(keepsakeBean.getCpUserData().getNick());
        ImageLoadUtils.loadImageFit(this, keepsakeBean.getCpUserData().getAvatar(), rightAvatar);
        KeepsakeShow changeKeepsake = null;

        if (!keepsakeBean.getKeepsakeList().isEmpty()) {
            for (int i = 0; i < keepsakeBean.getKeepsakeList().size(); i++) {
                KeepsakeShow keepsake = keepsakeBean.getKeepsakeList().get(i);
                if (keepsake.getUse()) {
                    changeKeepsake = keepsake;
                }
            }
        }
        if (changeKeepsake != null) {
            keepsakeView.setKeepsake(changeKeepsake);
        } else {
            keepsakeView.playSvgFile("cp/aixin_dx.svga");
        }
    }

    /**
     * Upload failure events toast and dismiss the loading dialog whether or not an upload was
     * awaited.
     */
    @CoreEvent(coreClientClass = IFileCoreClient.class)
    public void onUploadFail() {
        showToastText(getString(R.string.upload_failed));
        getLoadingDialog().dismissDialog();
    }


    /**
     * The server message is not shown; the same generic failure text is used as in onUploadFail.
     */
    @CoreEvent(coreClientClass = IFileCoreClient.class)
    public void onUploadFailMsg(String msg) {
        showToastText(getString(R.string.upload_failed));
        getLoadingDialog().dismissDialog();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
