/*
 * Shows the bound phone for the account. Each onResume shows a progress dialog and asks
 * UserAccountPresenter for the bind info, and either getBindPhone or getBindPhoneFail dismisses
 * it. A result fills the phone label and icon, and the bind row passes the latest BindInfo to
 * PhoneBindActivity.
 */
package com.pelridor.erban.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseMvpActivity;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;
import com.pelridor.xchat_core.user.bean.BindInfo;
import com.pelridor.xchat_core.user.presenter.UserAccountPresenter;
import com.pelridor.xchat_core.user.view.IUserAccountView;

@BindPresenter(UserAccountPresenter.class)
public class UserAccountActivity extends BaseMvpActivity<IUserAccountView, UserAccountPresenter> implements IUserAccountView {


    private String phone;
    /**
     * Stays null until the first getBindPhone result arrives, so a tap on the bind row before that
     * passes null to PhoneBindActivity.
     */
    private BindInfo bindInfo;
    private TextView tv_bind_phone;
    private ImageView phoneIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_bind);
        initTitleBar(getString(R.string.account_tip));
        initViews();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Loading on every resume refreshes the label after returning from PhoneBindActivity.
        loadData();
    }

    @Override
    public void getBindPhone(BindInfo info) {
        getDialogManager().dismissDialog();
        bindInfo = info;
        // The info object is dereferenced directly, so the presenter must deliver a non-null
        // BindInfo.
        phone = info.getPhone();
        if (!TextUtils.isEmpty(phone)) {
            // Joins the country code and number, for example country 44 and phone 7700 give "+44
            // 7700". An empty phone shows the unbound text and icon instead.
            tv_bind_phone.setText("+" + info.getCountry() + " " + phone);
            phoneIcon.setImageResource(R.drawable.setting_icon_mobile);
        }else{
            tv_bind_phone.setText(getString(R.string.un_bind));
            phoneIcon.setImageResource(R.drawable.icon_phone);
        }
    }

    @Override
    public void getBindPhoneFail() {
        // On failure only the dialog closes; the label and icon keep their previous content.
        getDialogManager().dismissDialog();
    }

    private void initViews() {
        tv_bind_phone = findViewById(R.id.tv_bind_phone);
        phoneIcon = findViewById(R.id.iv_phone);
        findViewById(R.id.rl_bind).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(tv_bind_phone != null){
                    PhoneBindActivity.start(UserAccountActivity.this,bindInfo);
                }
            }
        });

    }



    private void loadData() {
        // The progress dialog has an empty message.
        getDialogManager().showProgressDialog(this, "");
        getMvpPresenter().getBindPhone();
    }

}
