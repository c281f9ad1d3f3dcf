/*
 * Runs the second registration step, taking the gender, nickname and avatar from the first step
 * and letting the user pick a country (SelectCountry, request code 3) and a birth date (date
 * picker). submitUserInfo sends everything through IUserCore.requestCompleteUserInfo along with
 * any linked share data. The outcome arrives through @CoreEvent methods: on success, third-party
 * user info is cleared and NewRecommendActivity opens; on failure, the error is shown. The submit
 * button does nothing until a country has been returned, because submitUserInfo reads
 * selectedCountry unguarded.
 */
package com.pelridor.erban.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.lions.mobile.R;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.libcommon.net.statistic.StatisticManager;
import com.pelridor.erban.utils.AnalyticsUtils;
import com.pelridor.erban.utils.CountryUtils;
import com.pelridor.xchat_core.auth.IAuthClient;
import com.pelridor.xchat_core.linked.ILinkedCore;
import com.pelridor.xchat_core.linked.LinkedInfo;
import com.pelridor.xchat_core.user.IUserClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.CountryRegionInfo;
import com.pelridor.xchat_core.utils.StringUtils;
import com.pelridor.xchat_framework.coremanager.CoreEvent;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.util.util.TimeUtils;
import com.pelridor.xchat_framework.util.util.log.AppLogger;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class RegisterUserInfoSecondActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {

    private TextView tvCountry;
    private TextView tvBirth;
    private TextView tvOk;
    /**
     * Becomes true only in onActivityResult with a non-null country, which is what keeps
     * selectedCountry non-null inside submitUserInfo.
     */
    private boolean isButtonAvaliable = false;
    // base data
    private int mGender;
    private String mNick;
    private String avatarUrl;
    private int currentYear;
    private DatePickerDialog datePicker;
    private CountryRegionInfo selectedCountry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.pelridor.erban.R.layout.activity_register_second);
        // Defaults to 1 if the extra is absent; nick and avatar come back null in that case, and
        // avatarUrl is checked with TextUtils.isEmpty before use.
        mGender = getIntent().getIntExtra("gender", 1);
        mNick = getIntent().getStringExtra("nick");
        avatarUrl = getIntent().getStringExtra("avatar");
        setupTitleBar("");
        initViews();
    }

    private void initViews(){
        tvCountry = findView(R.id.tv_country);
        tvBirth = findView(com.pelridor.erban.R.id.tv_birth);
        tvOk = findView(com.pelridor.erban.R.id.tv_ok);
        tvOk.setOnClickListener(this);
        findView(com.pelridor.erban.R.id.ll_country).setOnClickListener(this);
        findView(com.pelridor.erban.R.id.ll_birth).setOnClickListener(this);
        long now = new Date().getTime();
        // The default birth date is the current time minus a fixed millisecond offset, and
        // currentYear is the year of that shifted date, not the calendar year.
        now = now - 569203200000l;
        currentYear = TimeUtils.getYear(now);
        int month = TimeUtils.getMonth(now);
        int day = TimeUtils.getDayOfMonth(now);
        // Month is passed as month - 1 because the picker counts months from 0, as onDateSet shows
        // by adding 1 back.
        datePicker = DatePickerDialog.newInstance(this, currentYear, month - 1, day, true);
        // Same yyyy-MM-dd shape as onDateSet builds, so the text read in submitUserInfo always has
        // one format.
        tvBirth.setText(TimeUtil.getDateTimeString(Long.valueOf(now), "yyyy-MM-dd"));

    }

    private void submitUserInfo() {
        mNick = StringUtils.replaceBlank(mNick);
        // Whatever the label shows is what gets sent, either the default date or the last picked
        // one.
        String birth = tvBirth.getText().toString();
        com.pelridor.xchat_core.user.bean.UserInfo userInfo = new com.pelridor.xchat_core.user.bean.UserInfo();
        userInfo.setUid(CoreManager.getCore(IAccountCore.class).getCurrentUid());
        userInfo.setBirthStr(birth);
        userInfo.setNick(mNick);
        if (!TextUtils.isEmpty(avatarUrl)) {
            userInfo.setAvatar(avatarUrl);
        }
        userInfo.setGender(mGender);
        // Safe to dereference only because tv_ok calls this method solely when isButtonAvaliable
        // is true.
        userInfo.setCountry(selectedCountry.getAbbreviation());
        if (!isFinishing()) {
            // Dismissed by onCurrentUserInfoComplete or either failure callback.
            getLoadingDialog().showProgressDialog(this, getString(com.pelridor.erban.R.string.waiting_text));

        }
        String shareChannel = "";
        String shareUid = "";
        String roomUid = "";

        LinkedInfo linkedInfo = CoreManager.getCore(ILinkedCore.class).getLinkedInfo();
        // Without linked info, all three share fields stay empty strings, and they are sent that
        // way to both the request and the statistics event.
        if (linkedInfo != null) {
            shareChannel = linkedInfo.getChannel();
            roomUid = linkedInfo.getRoomUid();
            shareUid = linkedInfo.getUid();
        }

        // Asynchronous; the result comes back through the @CoreEvent methods below.
        CoreManager.getCore(IUserCore.class).requestCompleteUserInfo(userInfo, shareChannel, shareUid, roomUid, "");

        Map<String, String> map = new HashMap<>(3);
        map.put("shareChannel", shareChannel);
        map.put("shareUid", shareUid);
        map.put("roomUid", roomUid);
        StatisticManager.getInstance().onEvent(RegisterUserInfoSecondActivity.this, "complete", getString(com.pelridor.erban.R.string.complemented), map);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case com.pelridor.erban.R.id.tv_ok:
                if (isButtonAvaliable) {
                    AnalyticsUtils.logEvent(getApplicationContext(), "click_complete_register");
                    submitUserInfo();
                }
                break;
            case com.pelridor.erban.R.id.ll_country:
                AnalyticsUtils.logEvent(getApplicationContext(), "click_reg_country");
                // Request code 3 is the value onActivityResult checks for.
                startActivityForResult(new Intent(this, SelectCountry.class), 3);
                break;
            case com.pelridor.erban.R.id.ll_birth:
                if (canShowStatusFragment() && getSupportFragmentManager() != null) {
                    AnalyticsUtils.logEvent(getApplicationContext(), "click_reg_date");
                    // A second tap while the picker is already attached dismisses it instead of
                    // showing it again.
                    if (datePicker.isAdded()) {
                        datePicker.dismiss();
                    } else {
                        datePicker.setCloseOnSingleTapDay(true);
                        // The allowed years run from 80 years before currentYear up to
                        // currentYear, so no year later than the default date's year can be
                        // picked.
                        datePicker.setYearRange(currentYear - 80, currentYear);
                        datePicker.show(getSupportFragmentManager(), "DATEPICKER_TAG");
                    }
                    break;
                }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.info(this, "PictureTaskerAct.onActivityResult, resultCode = " + resultCode);

        // A cancelled country pick leaves the previous country and button state unchanged.
        if (resultCode != RESULT_OK) {
            AppLogger.warn(this, "return is not ok,resultCode=%d", resultCode);
            return;
        }
        if (3 == requestCode) {
            // The "selectedCountry" key must match what SelectCountry puts in its result intent.
            selectedCountry = data.getParcelableExtra("selectedCountry");
            if (null != selectedCountry) {
                isButtonAvaliable = true;
                tvOk.setBackgroundResource(com.pelridor.erban.R.drawable.shape_room_bg_green_login_24);
                tvCountry.setText(CountryUtils.getCountryDisplayName(selectedCountry));
                tvCountry.setTextColor(ContextCompat.getColor(getApplicationContext(), com.pelridor.erban.R.color.color_1A1A1A));
            }

        }

    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onCurrentUserInfoComplete(final com.pelridor.xchat_core.user.bean.UserInfo userInfo) {
        getLoadingDialog().dismissDialog();
        //注册完成 置为null
        CoreManager.getCore(IAccountCore.class).setThirdUserInfo(null);
        finish();
        startActivity(new Intent(RegisterUserInfoSecondActivity.this, NewRecommendActivity.class));

    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onAddUserInfoCompleteNewFaith(String error) {
        getLoadingDialog().dismissDialog();
        showToastText(error);

    }

    @CoreEvent(coreClientClass = IUserClient.class)
    public void onAddUserInfoCompleteFaith(String error) {
        getLoadingDialog().dismissDialog();
        showToastText(error);

    }

    @CoreEvent(coreClientClass = IAuthClient.class)
    public void onLogout() {
        finish();
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
        String m, d;
        // The picker gives a zero-based month, so month 0 with day 5 becomes "01" and "05" after
        // the shift and zero padding.
        monthOfYear += 1;
        if (monthOfYear < 10) {
            m = "0" + monthOfYear;
        } else {
            m = String.valueOf(monthOfYear);
        }
        if (dayOfMonth < 10) {
            d = "0" + dayOfMonth;
        } else {
            d = String.valueOf(dayOfMonth);
        }
        tvBirth.setText(String.valueOf(year) + "-" + m + "-" + d);
    }
}
