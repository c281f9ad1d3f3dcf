/*
 * Collects an SMS code. The send button posts uid, ticket and phone to the SMS url and toasts only
 * failures, and submit trims the typed code and passes it to iOnSubmit. The dialog never closes
 * itself, so the host decides what happens after a submit.
 */
package com.pelridor.erban.ui.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.util.Map;

/**
 * Asks for the SMS code that an exchange needs (the server answered 401): "send code" has it sent
 * to the user's phone, submit hands the typed code to iOnSubmit.
 */
public class ExchangeVerificationDialog extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Receives the trimmed, non-empty code from the submit button.
     */
    public interface IOnSubmit {
        void onSubmit(String code);
    }

    @BindView(R.id.edt_exchange_verification)
    EditText edtExchangeVerification;
    @BindView(R.id.bu_exchange_verification_get_sms)
    Button buExchangeVerificationGetSms;
    @BindView(R.id.bu_exchange_verification_submit)
    Button buExchangeVerificationSubmit;

    /**
     * Public so the host assigns it directly after newInstance; while it is null, submits are
     * dropped.
     */
    public IOnSubmit iOnSubmit;
    private Unbinder unbinder;

    public static ExchangeVerificationDialog newInstance() {
        return new ExchangeVerificationDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_exchange_verification, container, false);
        unbinder = ButterKnife.bind(this, view);
        buExchangeVerificationGetSms.setOnClickListener(this);
        buExchangeVerificationSubmit.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == buExchangeVerificationGetSms) {
            // May be null when no login user is cached; then an empty phone is sent.
            UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
            Map<String, String> params = RequestParams.newParams();
            params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
            params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
            params.put("phone", userInfo == null ? "" : userInfo.getPhone());
            RxNetClient.getInstance().postParams(ApiUrls.getSmsUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<Object>>() {
                @Override
                public void onResponse(ServiceResult<Object> response) {
                    // A success stays silent and a null response is ignored; only a failed result
                    // shows its message.
                    if (response != null && !response.isSuccess()) {
                        ToastUtils.showText(response.getErrorMessage());
                    }
                }

                @Override
                public void onError(Exception e) {
                    // Network or parsing failures show the exception's message.
                    ToastUtils.showText(e.getMessage());
                }
            });
        } else if (v == buExchangeVerificationSubmit) {
            // Spaces around the code are trimmed, so "  1234 " submits "1234", and a field of only
            // spaces counts as empty.
            String code = edtExchangeVerification.getText().toString().trim();
            // Nothing happens when no code is typed or no one listens, and the dialog stays open
            // either way.
            if (!TextUtils.isEmpty(code) && iOnSubmit != null) {
                iOnSubmit.onSubmit(code);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
