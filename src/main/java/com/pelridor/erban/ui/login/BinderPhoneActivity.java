package com.pelridor.erban.ui.login;

import android.os.Bundle;

import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseMvpActivity;
import com.pelridor.erban.libcommon.base.annotation.BindPresenter;
import com.pelridor.erban.ui.setting.PhoneBindActivity;
import com.pelridor.xchat_core.user.bean.BindInfo;
import com.pelridor.xchat_core.user.presenter.UserAccountPresenter;
import com.pelridor.xchat_core.user.view.IUserAccountView;

/**
 * The "bind your phone" task's screen: it reads the account's current binding and hands it to the
 * phone screen (PhoneBindActivity), where the phone is verified and bound. It shows only a loading
 * state and closes once the phone screen is open; when the binding cannot be read it says so and
 * closes.
 */
@BindPresenter(UserAccountPresenter.class)
public class BinderPhoneActivity extends BaseMvpActivity<IUserAccountView, UserAccountPresenter>
        implements IUserAccountView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binder_phone_home);
        initTitleBar(getString(R.string.phone));
        getMvpPresenter().getBindPhone();
    }

    @Override
    public void getBindPhone(BindInfo info) {
        if (isFinishing()) {
            return;
        }
        PhoneBindActivity.start(this, info != null ? info : new BindInfo());
        finish();
    }

    @Override
    public void getBindPhoneFail() {
        if (isFinishing()) {
            return;
        }
        toast(getString(R.string.binder_phone_fail_home));
        finish();
    }
}
