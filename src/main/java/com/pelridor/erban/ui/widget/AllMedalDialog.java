/*
 * Dialog that shows one medal's details. setMedal must be called before show, because it stores
 * the medal and takes its grade; loadData does nothing while the medal is null. Each show, and
 * each tap on a level row, requests the medal detail with uid, operationUid, medalId, ticket and,
 * when positive, grade. A successful reply fills the name, description and time, and shows either
 * a decrypted SVGA animation or a static image. A tap on the full-screen root layout dismisses the
 * dialog.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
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
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.TimeUtils;
import com.pelridor.xchat_framework.util.util.UrlUtil;

import java.util.Map;

public class AllMedalDialog extends AppCompatDialog implements View.OnClickListener {
    private TextView tv_name;
    private TextView tv_des;
    private TextView tv_time;
    private ImageView iv_medal;
    private ImageView iv_level1;
    private ImageView iv_level2;
    private ImageView iv_level3;
    private View ll_level;
    private View ll_level3;
    private View ll_level2;
    private View ll_level1;
    private Medal medal;
    private SVGAImageView svga_medal;
    private Context context;
    /**
     * -1 means no grade is chosen; only a grade above 0 is sent with the request.
     */
    int grade = -1;
    /**
     * Stays 0 when the themeResId constructor is used.
     */
    long mOperationUid;

    public AllMedalDialog(Context context, long mOperationUid) {
        // init runs before mOperationUid is assigned, but nothing in init reads it.
        super(context, R.style.mateDialogStyle);
        init(context);
        this.mOperationUid = mOperationUid;

    }

    public AllMedalDialog(Context context, int themeResId) {
        super(context, themeResId);
        init(context);
    }


    /**
     * Views are bound in the constructor, so they exist before any show or setMedal call.
     */
    private void init(Context context) {


        this.context = context;
        setContentView(R.layout.dialog_medal_info);
        // The window fills the screen, so root_layout covers it and a tap outside the content
        // dismisses through onClick.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        iv_medal = findViewById(R.id.iv_medal);
        svga_medal = findViewById(R.id.svga_medal);
        iv_level1 = findViewById(R.id.iv_level1);
        iv_level2 = findViewById(R.id.iv_level2);
        iv_level3 = findViewById(R.id.iv_level3);
        ll_level = findViewById(R.id.ll_level);
        ll_level3 = findViewById(R.id.ll_level3);
        ll_level2 = findViewById(R.id.ll_level2);
        ll_level1 = findViewById(R.id.ll_level1);
        tv_name = findViewById(R.id.tv_name);
        tv_des = findViewById(R.id.tv_des);
        tv_time = findViewById(R.id.tv_time);


        ll_level1.setOnClickListener(this);
        ll_level2.setOnClickListener(this);
        ll_level3.setOnClickListener(this);
        findViewById(R.id.root_layout).setOnClickListener(this);

    }

    private void loadData() {
        if (medal != null) {
            Map<String, String> params = RequestParams.getDefaultParams();
            params.put("uid", CoreManager.getCore(IAccountCore.class).getCurrentUid() + "");
            params.put("operationUid", mOperationUid + "");
            params.put("medalId", medal.getId() + "");
            // Example: a medal whose grade is 0 sends no grade parameter, while a tap on level 2
            // sends grade "2".
            if (grade > 0) {
                params.put("grade", grade + "");
            }
            params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
            RxNetClient.getInstance().request(ApiUrls.getMedalDetailUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<MedalDetail>>() {
                @Override
                public void onResponse(ServiceResult<MedalDetail> data) {
                    // A reply with isSuccess false is ignored silently, and a network error shows
                    // its message in a toast.
                    if (data.isSuccess())
                        updateView(data.getData());

                }

                @Override
                public void onError(Exception e) {
                    Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                }


            });
        }

    }

    private void updateSelectIcon() {
        // Grades 0 and 1 both highlight level 1; any other value, such as -1, leaves the
        // backgrounds unchanged.
        switch (grade) {
            case 0:
            case 1:
                ll_level1.setBackgroundResource(R.drawable.shape_black_round_line_select_10);
                ll_level2.setBackgroundResource(R.drawable.shape_black_round_line_10);
                ll_level3.setBackgroundResource(R.drawable.shape_black_round_line_10);
                break;
            case 2:
                ll_level2.setBackgroundResource(R.drawable.shape_black_round_line_select_10);
                ll_level1.setBackgroundResource(R.drawable.shape_black_round_line_10);
                ll_level3.setBackgroundResource(R.drawable.shape_black_round_line_10);
                break;
            case 3:
                ll_level3.setBackgroundResource(R.drawable.shape_black_round_line_select_10);
                ll_level2.setBackgroundResource(R.drawable.shape_black_round_line_10);
                ll_level1.setBackgroundResource(R.drawable.shape_black_round_line_10);
                break;

        }
    }

    private void updateView(MedalDetail medalDetail) {
        tv_name.setText(medal.getName());
        tv_des.setText(medalDetail.getDetail());
        if (medal != null && medal.getType() == 2) {
            ll_level.setVisibility(View.GONE);
        } else {
            ll_level.setVisibility(View.GONE);
        }

        // A time of 0 or less clears the text. Otherwise the date is formatted as "yyyy-MM-dd ",
        // with medal_time for type 1 and medal_out_time for type 2; any other type gives empty
        // text.
        if (medalDetail.getTime() > 0) {
            String timeStr = "";
            if (medal.getType() == 1) {
                timeStr = context.getString(R.string.medal_time, TimeUtils.formatDate(medalDetail.getTime(), "yyyy-MM-dd "));
            } else if (medal.getType() == 2) {
                timeStr = context.getString(R.string.medal_out_time, TimeUtils.formatDate(medalDetail.getTime(), "yyyy-MM-dd "));
            }
            tv_time.setText(timeStr);
        } else {
            tv_time.setText("");
        }
        updateSelectIcon();
        // A non-empty dynamic URL is decrypted with UrlUtil.KEY and played as SVGA; if that
        // throws, the SVGA view stays shown with no animation. Otherwise the static image URL is
        // loaded.
        if (!medalDetail.getUrlDynamic().isEmpty()) {
            svga_medal.setVisibility(View.VISIBLE);
            iv_medal.setVisibility(View.GONE);
            try {
                SVGUtil.playSvg(UrlUtil.decrypt(medalDetail.getUrlDynamic(), UrlUtil.KEY), context, svga_medal);
            } catch (Exception e) {

            }
        } else {
            iv_medal.setVisibility(View.VISIBLE);
            svga_medal.setVisibility(View.GONE);
            ImageLoadUtils.loadImageFit(context, medalDetail.getUrl(), iv_medal);
        }
    }

    @Override
    public void onClick(View view) {
        // Level taps update the highlight before the reply arrives, then refetch the detail for
        // that grade.
        switch (view.getId()) {
            case R.id.root_layout:
                dismiss();
                break;
            case R.id.ll_level3:
                grade = 3;
                updateSelectIcon();
                loadData();
                break;
            case R.id.ll_level2:
                grade = 2;
                updateSelectIcon();
                loadData();
                break;
            case R.id.ll_level1:
                grade = 1;
                updateSelectIcon();
                loadData();
                break;
        }
    }

    /**
     * The medal must be non-null because its grade is read at once; its grade replaces any grade
     * chosen earlier.
     */
    public void setMedal(Medal medal) {

        this.medal = medal;
        grade = medal.getGrade();
    }

    @Override
    public void show() {
        // The detail is fetched again on every show, after the dialog is visible.
        super.show();
        loadData();
    }
}
