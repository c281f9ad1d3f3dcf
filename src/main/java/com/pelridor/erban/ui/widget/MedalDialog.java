/*
 * Shows a full-screen card for one medal: its name, description, date, artwork and a row of level
 * tabs. The caller sets the medal with setMedal before show. show then requests the medal's
 * details for the current grade from the server, and the successful response is drawn by
 * updateView. Tapping a level tab changes the grade, moves the highlight at once and requests that
 * grade's details again. The arrow buttons scroll the tab row, and a tap on the backdrop dismisses
 * the dialog.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialog;

import com.netease.nim.uikit.utils.SVGUtil;
import com.opensource.svgaplayer.SVGAImageView;
import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.utils.ImageLoadUtils;
import com.pelridor.xchat_core.user.bean.Medal;
import com.pelridor.xchat_core.user.bean.MedalDetail;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.data.AppConfig;
import com.pelridor.xchat_framework.http.params.CommonParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.UrlUtil;
import com.pelridor.xchat_framework.util.util.TimeUtils;

import java.util.Map;

public class MedalDialog extends AppCompatDialog implements View.OnClickListener {
    /**
     * Selected level. It is -1 until setMedal copies the medal's own grade. Values of 0 or below
     * are left out of the request, and both 0 and 1 highlight the first tab.
     */
    int grade = -1;
    private Context context;
    private SVGAImageView svga_medal;
    private ImageView iv_medal;
    private TextView tv_des;
    private TextView tv_name;
    private TextView tv_time;
    private View ll_level;
    private View ll_level3;
    private View ll_level2;
    private View ll_level1;
    private View ll_level4;
    private View ll_level5;
    private View ll_level6;
    private HorizontalScrollView sv_medal;
    private ImageView iv_left;
    private ImageView iv_right;
    private Medal medal;
    private View iv_right_1;
    private View iv_right_2;
    private View iv_right_3;
    private View iv_right_4;
    private View iv_right_5;

    public MedalDialog(Context context) {
        super(context, R.style.mateDialogStyle);
        init(context);
    }

    public MedalDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }

    /**
     * Inflates and binds the whole layout in the constructor, so setMedal and show can be used
     * right after construction.
     */
    private void init(Context context) {
        this.context = context;
        setContentView(R.layout.dialog_medal_info);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Back and outside touches both close the card. root_layout is also wired to dismiss in
        // onClick.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        iv_medal = (ImageView) findViewById(R.id.iv_medal);
        ll_level = findViewById(R.id.ll_level);
        ll_level3 = findViewById(R.id.ll_level3);
        ll_level2 = findViewById(R.id.ll_level2);
        ll_level1 = findViewById(R.id.ll_level1);
        ll_level4 = findViewById(R.id.ll_level4);
        ll_level5 = findViewById(R.id.ll_level5);
        ll_level6 = findViewById(R.id.ll_level6);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_des = (TextView) findViewById(R.id.tv_des);
        tv_time = (TextView) findViewById(R.id.tv_time);
        sv_medal = findViewById(R.id.sv_medal);
        iv_left = findViewById(R.id.iv_left);
        iv_right = findViewById(R.id.iv_right);
        iv_right_1 = findViewById(R.id.iv_right_1);
        iv_right_2 = findViewById(R.id.iv_right_2);
        iv_right_3 = findViewById(R.id.iv_right_3);
        iv_right_4 = findViewById(R.id.iv_right_4);
        iv_right_5 = findViewById(R.id.iv_right_5);
        svga_medal = (SVGAImageView) findViewById(R.id.svga_medal);
        ll_level1.setOnClickListener(this);
        ll_level2.setOnClickListener(this);
        ll_level3.setOnClickListener(this);
        ll_level4.setOnClickListener(this);
        ll_level5.setOnClickListener(this);
        ll_level6.setOnClickListener(this);
        ll_level.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        findViewById(R.id.root_layout).setOnClickListener(this);
    }

    /**
     * Does nothing until setMedal has run, so show on a dialog without a medal sends no request.
     */
    private void loadData() {
        if (medal != null) {
            Map<String, String> map = CommonParams.buildParams();
            map.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
            map.put("medalId", medal.getId() + "");
            // For grade 3 the request carries grade=3. For -1 or 0 the key is missing.
            if (grade > 0) {
                map.put("grade", grade + "");
            }
            // The ticket value goes into the request parameters together with the uid and medal
            // id.
            map.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
            // The callback updates views directly, so it relies on the client delivering results
            // on the main thread.
            RxNetClient.getInstance().request(ApiUrls.getMedalDetailsUrl(), map, new RxNetClient.ResponseCallback<ServiceResult<MedalDetail>>() {
                @Override
                public void onResponse(ServiceResult<MedalDetail> result) {
                    // A failed result leaves the view as it was; a network error is told in a toast.
                    if (result.isSuccess()) {
                        updateView(result.getData());
                    }
                }

                @Override
                public void onError(Exception e) {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void updateSelectIcon() {
        // Exactly one tab is outlined for grades 0 to 6, with 0 sharing the first tab. Any other
        // value, such as the initial -1, leaves the backgrounds as they were.
        switch (grade) {
            case 1:
            case 0:
                ll_level1.setBackgroundResource(R.drawable.shape_black_round_line_select_10);
                ll_level2.setBackground(null);
                ll_level3.setBackground(null);
                ll_level4.setBackground(null);
                ll_level5.setBackground(null);
                ll_level6.setBackground(null);
                break;
            case 2:
                ll_level2.setBackgroundResource(R.drawable.shape_black_round_line_select_10);
                ll_level1.setBackground(null);
                ll_level3.setBackground(null);
                ll_level4.setBackground(null);
                ll_level5.setBackground(null);
                ll_level6.setBackground(null);
                break;

            case 3:
                ll_level3.setBackgroundResource(R.drawable.shape_black_round_line_select_10);
                ll_level2.setBackground(null);
                ll_level1.setBackground(null);
                ll_level4.setBackground(null);
                ll_level5.setBackground(null);
                ll_level6.setBackground(null);
                break;

            case 4:
                ll_level3.setBackground(null);
                ll_level2.setBackground(null);
                ll_level1.setBackground(null);
                ll_level4.setBackgroundResource(R.drawable.shape_black_round_line_select_10);
                ll_level5.setBackground(null);
                ll_level6.setBackground(null);
                break;

            case 5:
                ll_level3.setBackground(null);
                ll_level2.setBackground(null);
                ll_level1.setBackground(null);
                ll_level4.setBackground(null);
                ll_level5.setBackgroundResource(R.drawable.shape_black_round_line_select_10);
                ll_level6.setBackground(null);
                break;

            case 6:
                ll_level3.setBackground(null);
                ll_level2.setBackground(null);
                ll_level1.setBackground(null);
                ll_level4.setBackground(null);
                ll_level5.setBackground(null);
                ll_level6.setBackgroundResource(R.drawable.shape_black_round_line_select_10);
                break;

        }
    }

    /**
     * Name comes from the local medal, everything else from the fetched detail. medal is non-null
     * here because loadData only requests when it is set.
     */
    private void updateView(MedalDetail detail) {
        tv_name.setText(medal.getName());
        tv_des.setText(detail.getDetail());
        // Tabs are revealed cumulatively up to gradeMax and never hidden again. gradeMax 4, for
        // example, shows tabs 2 to 4, connectors 1 to 3 and both scroll arrows, while tabs 5 and 6
        // keep their layout visibility.
        if (detail.getGradeMax() > 1) {
            ll_level2.setVisibility(View.VISIBLE);
            iv_right_1.setVisibility(View.VISIBLE);
        }
        if (detail.getGradeMax() > 2) {
            ll_level3.setVisibility(View.VISIBLE);
            iv_right_2.setVisibility(View.VISIBLE);
        }
        // The scroll arrows appear only from four levels up.
        if (detail.getGradeMax() > 3) {
            iv_left.setVisibility(View.VISIBLE);
            iv_right.setVisibility(View.VISIBLE);
            ll_level4.setVisibility(View.VISIBLE);
            iv_right_3.setVisibility(View.VISIBLE);
        }
        if (detail.getGradeMax() > 4) {
            ll_level5.setVisibility(View.VISIBLE);
            iv_right_4.setVisibility(View.VISIBLE);
        }
        if (detail.getGradeMax() > 5) {
            ll_level6.setVisibility(View.VISIBLE);
            iv_right_5.setVisibility(View.VISIBLE);
        }
        // Type 2 medals hide the whole level row.
        if (medal != null && medal.getType() == 2) {
            ll_level.setVisibility(View.GONE);
        } else {
            ll_level.setVisibility(View.VISIBLE);
        }
        // A positive time becomes a dated line: type 1 uses the medal_time text and type 2 uses
        // medal_out_time. Any other type gets an empty line, as does a time of 0 or less.
        if (detail.getTime() > 0) {
            String time = "";
            if (medal.getType() == 1) {
                time = context.getString(R.string.medal_time, TimeUtils.formatDate(detail.getTime(), "yyyy-MM-dd "));
            } else if (medal.getType() == 2) {
                time = context.getString(R.string.medal_out_time, TimeUtils.formatDate(detail.getTime(), "yyyy-MM-dd "));
            }
            tv_time.setText(time);
        } else {
            tv_time.setText("");
        }
        // Re-applies the highlight for the current grade after a reload.
        updateSelectIcon();
        // A non-empty dynamic URL is decrypted and played as an animation in place of the static
        // image.
        if (!detail.getUrlDynamic().isEmpty()) {
            svga_medal.setVisibility(View.VISIBLE);
            iv_medal.setVisibility(View.GONE);
            try {
                // Exceptions from playback fall back to the static image.
                SVGUtil.playSvg(UrlUtil.decrypt(detail.getUrlDynamic(), UrlUtil.KEY), context, svga_medal);
            } catch (Exception e) {
                iv_medal.setVisibility(View.VISIBLE);
                svga_medal.setVisibility(View.GONE);
                // The static image URL gets the 320 thumbnail suffix appended, the same as in the
                // non-animated branch.
                ImageLoadUtils.loadImageFit(context, detail.getUrl() + AppConfig.thumbSuffix320, iv_medal);
            }
        } else {
            iv_medal.setVisibility(View.VISIBLE);
            svga_medal.setVisibility(View.GONE);
            ImageLoadUtils.loadImageFit(context, detail.getUrl() + AppConfig.thumbSuffix320, iv_medal);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The arrows jump straight to either end of the tab row rather than scrolling step by
            // step.
            case R.id.iv_left:
                sv_medal.fullScroll(View.FOCUS_LEFT);
                break;
            case R.id.iv_right:
                sv_medal.fullScroll(View.FOCUS_RIGHT);
                break;
            // Each level tab sets its grade, moves the outline right away and then fetches that
            // level's details.
            case R.id.ll_level1:
                grade = 1;
                updateSelectIcon();
                loadData();
                break;
            case R.id.ll_level2:
                grade = 2;
                updateSelectIcon();
                loadData();
                break;
            case R.id.ll_level3:
                grade = 3;
                updateSelectIcon();
                loadData();
                break;
            case R.id.ll_level4:
                grade = 4;
                updateSelectIcon();
                loadData();
                break;
            case R.id.ll_level5:
                grade = 5;
                updateSelectIcon();
                loadData();
                break;
            case R.id.ll_level6:
                grade = 6;
                updateSelectIcon();
                loadData();
                break;
            // Tapping the backdrop dismisses the dialog.
            case R.id.root_layout:
                dismiss();
                break;
        }
    }

    /**
     * Reads medal.getGrade, so a null medal throws here. The grade becomes the one sent by the
     * first loadData.
     */
    public void setMedal(Medal medal) {
        this.medal = medal;
        grade = medal.getGrade();

    }

    @Override
    public void show() {
        super.show();
        // Every show issues a fresh request, so reopening the same dialog reloads the details.
        loadData();
    }
}
