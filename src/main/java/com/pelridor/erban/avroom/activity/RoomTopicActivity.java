/*
 * Edits the current room's description and notice and saves them over HTTP directly, without a
 * presenter. onCreate fills both fields from the room manager's current RoomInfo and adds a save
 * action to the title bar. onSaveClick chooses the endpoint by role, and postTopic builds the
 * request from the current room, the filtered text and the signed-in account from IAccountCore. On
 * success, the filtered values go back to the caller as "roomDesc" and "roomNotice".
 */
package com.pelridor.erban.avroom.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.pelridor.erban.libcommon.util.SensitiveWordUtil;
import com.pelridor.erban.ui.widget.magicindicator.buildins.UIUtil;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_core.room.bean.RoomInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.util.util.JsonWrapper;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.util.Map;

public class RoomTopicActivity extends BaseActivity {
    @BindView(com.lions.mobile.R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.edt_topic_title)
    EditText edtTopicTitle;
    @BindView(R.id.edt_topic_content)
    EditText edtTopicContent;

    /**
     * The context must be an Activity, because it is cast in order to start this screen for a
     * result. The request code comes back in the caller's onActivityResult.
     */
    public static void startForResult(Context context, int roomTopicRequest) {
        Intent intent = new Intent(context, RoomTopicActivity.class);
        ((Activity) context).startActivityForResult(intent, roomTopicRequest);
    }
    /**
     * Owners post to /room/update and admins to /room/updateByAdmin. For any other user, url stays
     * null and the tap does nothing and shows no message.
     */
    private void onSaveClick(View view) {
        String title = edtTopicTitle.getText().toString();
        String content = edtTopicContent.getText().toString();
        String url = null;
        if(AvRoomDataManager.get().isRoomOwner()) {
            url = "/room/update";
        } else if(AvRoomDataManager.get().isRoomAdmin()) {
            url = "/room/updateByAdmin";
        }
        if(url != null) postTopic(url, title, content);
    }

    /**
     * Expects the room manager to hold a current RoomInfo. Both texts go through the
     * sensitive-word filter with maximum matching. The filtered versions, not the typed ones, are
     * sent and also handed back in the result.
     */
    private void postTopic(String url, String destTitle, String topicContent){

        final RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        String roompwd = roomInfo.roomPwd;
        long uid = CoreManager.getCore(IAccountCore.class).getCurrentUid();
        String ticket = CoreManager.getCore(IAccountCore.class).getTicket();
        final String inputTitle = SensitiveWordUtil.filterSensitiveWords(destTitle, SensitiveWordUtil.MAX_MATCH_TYPE);
        final String inputContent = SensitiveWordUtil.filterSensitiveWords(topicContent, SensitiveWordUtil.MAX_MATCH_TYPE);
        final Map<String, String> param = RequestParams.getDefaultParams();
        param.put("roomDesc", inputTitle);
        // The stored password is sent only by admins and only when one is set. The owner request
        // leaves it out.
        if(!TextUtils.isEmpty(roompwd) && AvRoomDataManager.get().isRoomAdmin()) {
            param.put("roomPwd", roompwd);
        }
        param.put("tagId", roomInfo.tagId+"");

        param.put("uid", uid + "");
        param.put("ticket", ticket);
        // roomUid identifies the room being edited, while uid is the signed-in user who makes the
        // change.
        param.put("roomUid", roomInfo.getUid() + "");
        param.put("roomNotice", inputContent);

        RxNetClient.getInstance()
                .post(ApiUrls.chatHost + url, param, new RxNetClient.ResponseCallback<JsonWrapper>() {
                    @Override
                    public void onError(Exception e) {
                        showToastText(getString(R.string.http_network_anomaly));
                    }

                    @Override
                    public void onResponse(JsonWrapper response) {
                        // Only code 200 counts as saved. Any other code shows the server's
                        // message, or the network-anomaly text when the response has none.
                        if (response.getInt("code") == 200) {
                            ToastUtils.showAppResource(R.string.save_success);
                            Intent intent = new Intent();
                            intent.putExtra("roomNotice", inputContent);
                            intent.putExtra("roomDesc", inputTitle);
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        } else {
                            String errorMsg = response.getString("message", getString(R.string.http_network_anomaly));
                            showToastText(errorMsg);
                        }
                    }
                });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no current room, both fields stay empty, but the save action is still added below.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        setContentView(R.layout.room_topic_edit);
        ButterKnife.bind(this);
        if (roomInfo != null) {
            String notice = roomInfo.getRoomNotice();
            if (!TextUtils.isEmpty(notice)) {
                edtTopicContent.setText(notice);
            }
            edtTopicTitle.setText(roomInfo.getRoomDesc()+"");
        }
        setupTitleBar(getString(R.string.room_topic));
        titleBar.setLeftImageResource(R.drawable.room_topic_close);
        TextView textView = new TextView(this);
        textView.setTextColor(Color.WHITE);
        textView.setText(getString(R.string.save_text));
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setBackgroundResource(R.drawable.shape_save_bg);
        // Padding is converted from dp: 10 dp on the left and right, 5 dp on the top and bottom.
        textView.setPadding(UIUtil.dip2px(getApplicationContext(), 10),
                UIUtil.dip2px(getApplicationContext(), 5),
                UIUtil.dip2px(getApplicationContext(), 10),
                UIUtil.dip2px(getApplicationContext(), 5));
        textView.setOnClickListener(view -> onSaveClick(view));
        titleBar.actionContainer.addView(textView);
    }
}
