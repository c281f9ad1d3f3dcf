/*
 * Edits the room greeting text and saves it through an endpoint picked by the user's role.
 * onCreate prefills the editor from the service room info, shows a length counter, and adds a Save
 * button to the title bar. Save shows a status view, chooses the owner or admin update path, and
 * posts the text as "sayHello" with the user's uid, the ticket and the current room's owner uid.
 * The callbacks remove the status view, toast the result, and close the screen on code 200.
 */
package com.pelridor.erban.avroom.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.base.TitleBar;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.util.util.JsonWrapper;

import java.util.Map;

public class RoomSayHiActivity extends BaseActivity {

    @BindView(com.lions.mobile.R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.edt_member_mark_content)
    EditText edt_member_mark_content;
    @BindView(R.id.tv_mark_size)
    TextView tv_mark_size;

    public static void launch(Context context){
        context.startActivity(new Intent(context, RoomSayHiActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.say_hi_edit);
        ButterKnife.bind(this);
        edt_member_mark_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the length over 30, for example "12/30" for twelve characters; it only
                // displays the count.
                tv_mark_size.setText(editable.length() + "".concat("/30"));
            }
        });
        setupTitleBar(getString(R.string.room_say_hi));
        titleBar.setLeftImageResource(R.drawable.room_topic_close);
        TextView save_text = new TextView(this);
        save_text.setTextColor(Color.WHITE);
        save_text.setText(getString(R.string.save_text));
        save_text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        save_text.setBackgroundResource(R.drawable.shape_save_bg);
        save_text.setPadding(UIUtil.dip2px(getApplicationContext(), 10)
                , UIUtil.dip2px(getApplicationContext(), 5),
                UIUtil.dip2px(getApplicationContext(), 10)
                , UIUtil.dip2px(getApplicationContext(), 5));
        save_text.setOnClickListener(view -> onSaveClick(view));
        titleBar.rightLayout.addView(save_text);
        // Reads the greeting from mServiceRoominfo; a null room or greeting leaves the editor
        // empty. Setting the text here also updates the counter through the watcher.
        RoomInfo roomInfo = AvRoomDataManager.get().mServiceRoominfo;
        if (null != roomInfo && null != roomInfo.getSayHello()) {
            edt_member_mark_content.setText(roomInfo.getSayHello());
        }
    }

    private void onSaveClick(View view) {
        showDefaultStatus();
        String content = edt_member_mark_content.getText().toString();
        String method = "";
        // The owner check comes first, so a user who is both owner and admin gets /room/update.
        // Anyone else sends no request, and the status view is removed at once.
        if (AvRoomDataManager.get().isRoomOwner()) {
            method = "/room/update";
        } else if (AvRoomDataManager.get().isRoomAdmin()) {
            method = "/room/updateByAdmin";
        } else {
            removeStatusFragment();
            return;
        }
        submitRoomUpdate(method, content);
    }

    private void submitRoomUpdate(String method, final String content) {
        // A missing current room ends the save without a request, after the status view is
        // cleared.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo == null) {
            removeStatusFragment();
            return;
        }
        // This is the logged-in user's uid, sent as "uid"; "roomUid" carries the current room's
        // owner uid.
        long roomId = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        String ticket = CoreManager.getCore(IAccountCore.class).getTicket();

        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", "" + roomId);
        params.put("ticket", ticket);
        params.put("roomUid", "" + roomInfo.getUid());
        params.put("sayHello", content);
        RxNetClient.getInstance().request(ApiUrls.chatHost + method, params,
                new RxNetClient.ResponseCallback<JsonWrapper>() {
                    @Override
                    public void onError(Exception e) {
                        // On a failed request the screen stays open with the typed text still in
                        // the editor.
                        removeStatusFragment();
                        showToastText(getString(R.string.http_network_anomaly));
                    }

                    @Override
                    public void onResponse(JsonWrapper jsonWrapper) {
                        removeStatusFragment();
                        // Only code 200 closes the screen. Other codes keep the edit open and show
                        // the server message, or the network-anomaly string when the reply has
                        // none.
                        if (jsonWrapper.getInt("code") == 200) {
                            showToastText(getString(R.string.save_success));
                            finish();
                        } else {
                            String message = jsonWrapper.getString("message", getString(R.string.http_network_anomaly));
                            showToastText(message);
                        }
                    }
                });
    }
}
