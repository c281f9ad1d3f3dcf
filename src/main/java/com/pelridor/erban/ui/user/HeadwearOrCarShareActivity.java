/*
 * Shares an owned car or headwear with a friend. onCreate puts a friend list into the share
 * container, a tap on a friend asks to confirm, and OK posts the share for that friend. The id and
 * the kind come from the intent, and the kind picks both the id field and the URL.
 */
package com.pelridor.erban.ui.user;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

import java.util.Map;

/**
 * Shares an owned car (type 0) or headwear (type 1), extra shareId, with a friend picked from the
 * friends list; the dress-up list's share entry opens it.
 */
public class HeadwearOrCarShareActivity extends BaseActivity {

    private String shareId;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headwear_car_share);
        shareId = getIntent().getStringExtra("shareId");
        type = getIntent().getIntExtra("type", 0);
        setupTitleBar(getString(R.string.share_to_user));
        // Each friend tap opens a confirm dialog naming the friend, and nothing is sent unless OK
        // is pressed.
        FriendGiftListFragment friends = new FriendGiftListFragment();
        friends.adapterListener = (uid, nick) -> getLoadingDialog().showConfirmDialog(getString(R.string.share_to_user) + ": " + nick + "?", true,
                new CommonDialog.OkOnlyListener() {
                    @Override
                    public void onOk() {
                        share(uid);
                    }
                });
        // The list fills fl_share_friends, and replace keeps only one list there.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_share_friends, friends).commit();
    }

    /**
     * The request carries the current user's uid and ticket on top of the default params, with the
     * friend as shareUid.
     */
    private void share(String friendUid) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", "" + CoreManager.getCore(IAccountCore.class).getCurrentUid());
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        // Operation type 0 is a share, as in the dress-up list's own share calls.
        params.put("operationType", "0");
        params.put("shareUid", friendUid);
        // Type 0 sends the id as giftCatId to the gift-car share URL; any other type sends it as
        // headwearId to the headwear share URL.
        params.put(type == 0 ? "giftCatId" : "headwearId", shareId);
        String url = type == 0 ? ApiUrls.getGiftCarShareUrl() : ApiUrls.getHeadwearShareUrl();
        RxNetClient.getInstance().doPostRequest(url, params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {
                showToastText(getString(R.string.http_network_anomaly));
            }

            @Override
            public void onResponse(@NonNull ServiceResult<String> response) {
                // On success the screen closes after the toast. Otherwise it stays open and shows
                // the server's message, so another friend can be picked.
                if (response.isSuccess()) {
                    showToastText(getString(R.string.common_share_success));
                    finish();
                } else {
                    showToastText(response.getMessage());
                }
            }
        });
    }
}
