/*
 * Provides one screen that either schedules a new live activity for a room or edits and deletes an
 * existing one, picked by the intent's "type" extra. Create mode collects an introduction, a theme
 * chosen in RoomLiveTypeActivity, a start time from a date picker and a 1h or 2h length, then
 * posts them. Edit mode fills the form from a JSON-encoded ConductActDetailVo and can only resend
 * the introduction and theme, or delete the entry. Form state sits in fields shared by the
 * pickers, the text watcher and onActivityResult, and updateCreateButton recolours the create
 * button after each change. Each network call reports through a toast and closes the screen on
 * success.
 */
package com.pelridor.erban.avroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.common.widget.dialog.CommonDialog;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.libcommon.popup.PopupButton;
import com.pelridor.erban.ui.widget.timepicker.dialog.CardDatePickerDialog;
import com.pelridor.xchat_core.home.ConductActDetailVo;
import com.pelridor.xchat_core.manager.AvRoomDataManager;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.TimeUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class RoomCreateLiveActivity extends BaseActivity {

    private EditText etIntroduce;
    private TextView tvTextNum;
    private TextView tvActType;
    private TextView tvBeginTime;
    private TextView tvAgainTime;
    private TextView tvDelete;
    private TextView tvSave;
    private TextView tvLiveCreate;
    private RelativeLayout rlActType;
    private RelativeLayout rlBeginTime;
    private RelativeLayout rlAgainTime;
    private LinearLayout llEdit;
    // earliest selectable start time: 2h15min from now
    private long defaultTime = System.currentTimeMillis() + 135 * 60 * 1000;
    /**
     * Latest selectable start time, 48 hours after construction: 2*24*3600*1000 = 172,800,000 ms,
     * which still fits in an int before widening. Both bounds are fixed when the activity object
     * is built, so the window does not move forward while the screen stays open.
     */
    private long maxTime = System.currentTimeMillis() + 2 * 24 * 3600 * 1000;
    /**
     * Passed to startActivityForResult and compared again in onActivityResult to recognise the
     * theme picker's reply.
     */
    public int requestCode = 1;

    /**
     * Chosen start in epoch milliseconds. -1 means no time has been picked yet, which
     * onCreateClick rejects. Only create mode sets it.
     */
    private long beginTime = -1L;

    /**
     * Selected theme id, -1 when none. Edit mode seeds it from the loaded detail, and
     * onActivityResult overwrites it.
     */
    private int typeId = -1;
    /**
     * Length in hours, sent as "time". It stays 1 unless the duration popup picks 2.
     */
    private int duration = 1;
    /**
     * Theme group and sub-theme labels. They are handed to the picker so it can show the current
     * choice, and joined as "group_sub" in tvActType.
     */
    private String typeName;
    private String typeSmallName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_create_live);

        applyStatusBarMarginFrame(findViewById(com.lions.mobile.R.id.rl_title));
        // Views must be bound before initData, which switches their visibility and fills them.
        initViews();
        initData();
    }

    private void initViews() {
        etIntroduce = findViewById(R.id.et_introduce);
        tvTextNum = findViewById(R.id.tv_text_num);
        tvActType = findViewById(R.id.tv_act_type);
        tvBeginTime = findViewById(R.id.tv_begin_time);
        tvAgainTime = findViewById(R.id.tv_again_time);
        tvDelete = findViewById(R.id.tv_delete);
        tvSave = findViewById(R.id.tv_save);
        tvLiveCreate = findViewById(R.id.tv_live_create);
        rlActType = findViewById(R.id.rl_act_type);
        rlBeginTime = findViewById(R.id.rl_begin_time);
        rlAgainTime = findViewById(R.id.rl_again_time);
        llEdit = findViewById(R.id.ll_edit);

        View root = findViewById(R.id.layout_title);
        root.findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        etIntroduce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                s.toString().replace("\n", "");
            }

            @Override
            public void afterTextChanged(Editable etText) {
                int breakIndex = etText.toString().indexOf('\n');
                if (breakIndex >= 0) {
                    // the delete calls back into this method, which handles any remaining breaks
                    etText.delete(breakIndex, breakIndex + 1);
                    return;
                }
                // The counter and the button colour refresh only while the text is at most 60
                // characters. Typing a 61st character leaves the last shown count, for example
                // "60/60".
                int etLength = etText.length();
                if (etLength <= 60) {
                    updateCreateButton();
                    tvTextNum.setText(etLength + "/60");
                }
            }
        });
        rlActType.setOnClickListener(this::openTypeSelect);
        // swallow the enter key so the introduction stays on one line
        etIntroduce.setOnEditorActionListener((v, actionId, event) -> event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
    }

    private void initData() {
        if (getIntent() == null) {
            return;
        }
        // A missing "type" extra also yields -1, so a caller that sets no type opens create mode.
        int type = getIntent().getIntExtra("type", -1);
        if (type == -1) { //新建
            llEdit.setVisibility(View.GONE);
            tvLiveCreate.setVisibility(View.VISIBLE);
            initCreateMode();
        } else { //编辑
            llEdit.setVisibility(View.VISIBLE);
            tvLiveCreate.setVisibility(View.GONE);
            String vo = getIntent().getStringExtra("detailVo");
            // Gson builds the detail from the "detailVo" JSON extra, and initEditMode reads its
            // fields directly.
            ConductActDetailVo detailVo = new Gson().fromJson(vo, ConductActDetailVo.class);
            initEditMode(detailVo);
        }
    }

    private void initCreateMode() {
        TextView title = findViewById(R.id.layout_title).findViewById(com.lions.mobile.R.id.tv_title);
        title.setText(getString(R.string.created_live));
        // The start time and duration rows get click handlers only in create mode. In edit mode
        // they just display the stored values.
        rlBeginTime.setOnClickListener(this::showDatePicker);
        rlAgainTime.setOnClickListener(this::showDurationPicker);
        tvLiveCreate.setOnClickListener(this::onCreateClick);
    }

    private void initEditMode(ConductActDetailVo detailVo) {
        TextView title = findViewById(R.id.layout_title).findViewById(com.lions.mobile.R.id.tv_title);
        title.setText(getString(R.string.edit_live));

        // Shows the duration in whole hours by integer division. For example, end - begin =
        // 7,200,000 ms gives 7,200,000/1000/60/60 = 2, shown as "2h"; a 90-minute span would show
        // "1h".
        tvAgainTime.setText((detailVo.endTime - detailVo.beginTime) / 1000 / 60 / 60 + "h");
        tvBeginTime.setText(TimeUtils.formatFullDateTime(detailVo.beginTime));
        etIntroduce.setText(detailVo.explain);
        // Math.toIntExact throws ArithmeticException if the theme id does not fit in an int.
        typeId = Math.toIntExact(detailVo.theme.id);
        typeName = detailVo.theme.typeName;
        typeSmallName = detailVo.theme.name;
        tvActType.setText(detailVo.theme.typeName + "_" + typeSmallName);

        tvDelete.setOnClickListener(v -> confirmDelete(detailVo, v));
        // Save sends only the introduction and theme. The start time and duration shown here are
        // not resent.
        tvSave.setOnClickListener(v -> saveEdit(detailVo, v));
    }

    private void showDatePicker(View view) {
        // The picker limits choices to the window from defaultTime to maxTime and opens at the
        // earliest allowed moment.
        CardDatePickerDialog.Builder builder = new CardDatePickerDialog.Builder(this)
                .showFocusDateInfo(false)
                .showBackNow(false)
                .setBackGroundModel(2)
                .setDisplayType(new ArrayList<>(Arrays.asList(0, 1, 2, 3, 4)))
                .setDefaultTime(defaultTime)
                .setMinTime(defaultTime)
                .setMaxTime(maxTime)
                .setLabelText(getString(R.string.nian), getString(R.string.yue),
                        getString(R.string.ri), getString(R.string.shi),
                        getString(R.string.fen), "秒")
                .showDateLabel(true)
                .setWrapSelectorWheel(false)
                .setOnChoose(getString(R.string.confirm), (millisecond) -> {
                    // Stores the chosen epoch milliseconds so onCreateClick and updateCreateButton
                    // see a start time above 0.
                    tvBeginTime.setText(TimeUtils.formatFullDateTime(millisecond));
                    beginTime = millisecond;
                    updateCreateButton();
                    return null;
                })
                .setOnCancel(getString(R.string.cancel), null);
        builder.build().show();
    }

    private void showDurationPicker(View view) {
        PopupButton button1 = new PopupButton("1h", new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                tvAgainTime.setText("1h");
                duration = 1;
                updateCreateButton();
            }
        });
        PopupButton button2 = new PopupButton("2h", new PopupButton.ButtonClickListener() {
            @Override
            public void onClick() {
                tvAgainTime.setText("2h");
                duration = 2;
                updateCreateButton();
            }
        });
        List<PopupButton> buttons = new ArrayList<>();
        buttons.add(button1);
        buttons.add(button2);
        // Both options appear in the loading dialog's popup. Each one writes the label and the
        // duration field, then refreshes the button colour.
        getLoadingDialog().showCommonPopupDialog(buttons, getString(R.string.cancel), false);
    }

    private void updateCreateButton() {
        // Purple background when the start time, a non-empty introduction and a theme id are all
        // set, pale otherwise. The colour only signals readiness; the click handler does its own
        // checks.
        if (beginTime > 0 && !TextUtils.isEmpty(etIntroduce.getText().toString()) && typeId > 0) {
            tvLiveCreate.setBackgroundResource(R.drawable.shape_8f3aff_22);
        } else {
            tvLiveCreate.setBackgroundResource(R.drawable.shape_e9d7ff_22);
        }
    }

    private void onCreateClick(View view) {
        // Checks run in this order, so only the first missing field is reported: introduction,
        // then theme, then time.
        if (TextUtils.isEmpty(etIntroduce.getText().toString())) {
            showToastText(getString(R.string.set_introduction));
            return;
        }
        if (typeId == -1) {
            showToastText(getString(R.string.select_the_type));
            return;
        }
        if (beginTime == -1L) {
            showToastText(getString(R.string.select_a_time));
            return;
        }
        createLive(beginTime, etIntroduce.getText().toString(), typeId, duration);
    }

    private void confirmDelete(ConductActDetailVo detailVo, View view) {
        getLoadingDialog().showOkCancelDialog(getString(R.string.sure_delete_live), true, new CommonDialog.ConfirmListener() {
            @Override
            public void onOk() {
                // The deletion request is sent only after the user confirms; cancelling does
                // nothing.
                deleteLive(detailVo.id);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void saveEdit(ConductActDetailVo detailVo, View view) {
        saveLive(etIntroduce.getText().toString(), typeId, detailVo.id);
    }

    private void createLive(long beginTime, String introduction, int typeId, int duration) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("beginTime", beginTime + "");
        params.put("explain", introduction);
        // roomUid is the current room's uid when that room is known with uid above 0 and the user
        // is its owner or an admin. In every other case the user's own uid is sent.
        if (AvRoomDataManager.get().mServiceRoominfo != null && AvRoomDataManager.get().mServiceRoominfo.getUid() > 0) {
            if (AvRoomDataManager.get().isRoomOwner() || AvRoomDataManager.get().isRoomAdmin()) {
                params.put("roomUid", AvRoomDataManager.get().mServiceRoominfo.getUid() + "");
            } else {
                params.put("roomUid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
            }
        } else {
            params.put("roomUid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        }
        params.put("themeId", typeId + "");
        // Sends the hour count chosen in the popup, 1 by default.
        params.put("time", duration + "");
        RxNetClient client = RxNetClient.getInstance();
        client.requestData(ApiUrls.getCreateActUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {
                showToastText(e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<String> response) {
                // A null response is ignored, leaving the screen open with no toast.
                if (response == null) {
                    return;
                }
                if (!response.isSuccess()) {
                    showToastText(response.getErrorMessage());
                } else {
                    showToastText(response.getMessage());
                    // On success the server's own message is shown before the screen closes.
                    finish();
                }
            }
        });
    }

    private void deleteLive(int id) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("id", id + "");
        RxNetClient client = RxNetClient.getInstance();
        client.requestData(ApiUrls.getDelActUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {
                showToastText(e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<String> response) {
                if (response == null) {
                    return;
                }
                if (!response.isSuccess()) {
                    showToastText(response.getErrorMessage());
                } else {
                    // Delete and save show fixed local strings instead of the server message.
                    showToastText(getString(R.string.live_delete_success));
                    finish();
                }
            }
        });
    }

    private void saveLive(String introduction, int typeId, int id) {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("explain", introduction);
        params.put("themeId", typeId + "");
        params.put("id", id + "");
        RxNetClient client = RxNetClient.getInstance();
        client.requestData(ApiUrls.getUpActUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {
                showToastText(e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<String> response) {
                if (response == null) {
                    return;
                }
                if (!response.isSuccess()) {
                    showToastText(response.getErrorMessage());
                } else {
                    showToastText(getString(R.string.save_success));
                    finish();
                }
            }
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    private void openTypeSelect(View view) {
        Intent intent = new Intent(RoomCreateLiveActivity.this, RoomLiveTypeActivity.class);
        // The current selection goes out under "typeId", while the reply is read under "typeID".
        intent.putExtra("typeId", typeId);
        intent.putExtra("typeName", typeName);
        intent.putExtra("typeSmallName", typeSmallName);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; any reply to this request that carries data updates the
        // theme.
        if (requestCode == this.requestCode) {
            if (data != null) {
                // typeId takes the returned "typeID", or -1 if it is absent, before the name
                // check. The labels and button colour change only when a non-empty group name
                // comes back.
                typeId = data.getIntExtra("typeID", -1);
                if (!TextUtils.isEmpty(data.getStringExtra("typeName"))) {
                    tvActType.setText(data.getStringExtra("typeName") + "_" + data.getStringExtra("typeSmallName"));
                    typeName = data.getStringExtra("typeName");
                    typeSmallName = data.getStringExtra("typeSmallName");
                    updateCreateButton();
                }
            }
        }
    }
}
