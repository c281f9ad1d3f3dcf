/*
 * Shows a chat card that asks the user to agree to or refuse a login from a new device, and stores
 * the server's answer in shared preferences under a key built from the attachment id. Binding
 * reads the attachment's id and device model, wires the two buttons, then draws the card from the
 * stored state. A tap posts an empower request. Its result is always stored, and it is redrawn at
 * once only if the holder still shows the same attachment. The stored state lets the decision
 * outlive view recycling, because the holder itself keeps only the id of the message it currently
 * shows.
 */
package com.netease.nim.uikit.session.viewholder;

import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.bean.DeviceCheckAttachment;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.util.Map;

/**
 * 名称 : 新设备登录确认提示信息
 */
public class MsgViewHolderDeviceCheck extends MsgViewHolderBase {
    /**
     * Key prefix; the attachment id is appended, so each message keeps its own state under a key
     * such as the prefix followed by 42.
     */
    private String device_key = "device_key";
    protected TextView tv_no;
    protected TextView tv_yes;
    protected TextView tv_state;
    protected TextView tv_msg;
    /**
     * Reassigned on every bind, so the async callback compares against it to tell whether the
     * holder still shows the message that was answered.
     */
    private long attachmentId;//消息附件id

    public MsgViewHolderDeviceCheck(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected int rightBackground() {
        return 0;
    }

    @Override
    protected void inflateContentView() {
        tv_no = (TextView) findViewById(R.id.tv_no);
        tv_yes = (TextView) findViewById(R.id.tv_yes);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
    }

    /**
     * Sends the decision for one attachment: the click handlers pass type 1 for agree and 2 for
     * refuse. The id is captured as a parameter, not read from the field, because the response can
     * arrive after the holder is rebound to another message.
     */
    private void deviceEmpower(final long id, int type) {
        try {
            Map<String, String> params = RequestParams.getDefaultParams();
            params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
            params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
            params.put("id", String.valueOf(id));
            params.put("type", String.valueOf(type));
            RxNetClient.getInstance().request(ApiUrls.getDeviceEmpowerUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<Integer>>() {
                @Override
                public void onResponse(ServiceResult<Integer> result) {
                    if (result.isSuccess()) {
                        // On a recycled holder only the preference is written, so the original
                        // message shows the result the next time it is bound.
                        if (id == attachmentId) {
                            updateState(result.getData());
                        } else {
                            SharedPreferencesUtils.put(context, device_key + id, result.getData());
                        }
                    } else {
                        // On a server failure the message is toasted and nothing is stored, so
                        // both buttons stay available for another try.
                        ToastUtils.showText(result.getMessage());
                    }
                }

                @Override
                public void onError(Exception e) {

                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * Persists first and then redraws; the order matters because updateView reads the state back
     * from preferences, not from the argument.
     */
    private void updateState(int state) {
        SharedPreferencesUtils.put(context, device_key + attachmentId, state);
        updateView();
    }


    private void updateView() {
        // A missing key reads as 0, meaning undecided, so a fresh message shows both buttons. Any
        // value other than 0 to 3 matches no case and leaves the views as they were.
        int state = (int) SharedPreferencesUtils.get(context, device_key + attachmentId, 0);

        // States 1, 2 and 3 each hide both buttons and show a label (agreed, refused, or the third
        // string), so a decided request cannot be sent again from this card.
        switch (state) {
            case 0:
                tv_no.setVisibility(View.VISIBLE);
                tv_yes.setVisibility(View.VISIBLE);
                tv_state.setVisibility(View.GONE);
                break;
            case 1:
                //点击同意
                tv_no.setVisibility(View.GONE);
                tv_yes.setVisibility(View.GONE);
                tv_state.setVisibility(View.VISIBLE);
                tv_state.setText(context.getString(R.string.agree_with));
                break;
            case 2:
                //拒绝
                tv_no.setVisibility(View.GONE);
                tv_yes.setVisibility(View.GONE);
                tv_state.setVisibility(View.VISIBLE);
                tv_state.setText(context.getString(R.string.refused));
                break;
            case 3:
                tv_no.setVisibility(View.GONE);
                tv_yes.setVisibility(View.GONE);
                tv_state.setVisibility(View.VISIBLE);
                tv_state.setText(context.getString(R.string.keepsake_close));
                break;
        }
    }

    @Override
    protected void bindContentView() {
        try {

            DeviceCheckAttachment attachment = (DeviceCheckAttachment) message.getAttachment();
            String model = attachment.getModel();
            // Must be set before updateView runs and before either button is tapped, since both
            // read the field rather than the attachment.
            attachmentId = attachment.getId();
            tv_msg.setText(context.getString(R.string.new_device_login_tips, model));
            tv_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deviceEmpower(attachmentId, 1);
                }
            });

            tv_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refusing needs confirmation: only the OK action sends type 2, and cancel
                    // sends nothing.
                    EasyAlertDialogHelper.createOkCancelDiolag(context, "", context.getString(R.string.no_new_device_login),
                            context.getString(R.string.confirm), context.getString(R.string.cancel), false, new EasyAlertDialogHelper.OnDialogActionListener() {
                                @Override
                                public void doOkAction() {
                                    deviceEmpower(attachmentId, 2);
                                }

                                @Override
                                public void doCancelAction() {

                                }
                            }).show();
                }
            });

            // Runs last, so a recycled view takes on this message's stored state instead of the
            // buttons or label from the previous message.
            updateView();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_device_check;
    }


}
