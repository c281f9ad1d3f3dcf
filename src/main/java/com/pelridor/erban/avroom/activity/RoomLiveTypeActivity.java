/*
 * Lets the user pick an activity type and returns the choice to the caller. It fetches the type
 * groups and adds one RoomLiveTypeView per group to a container. If the caller passed a typeId and
 * typeName, it preselects the matching group. A click in a view calls choose, which marks only
 * that group, stores the selection and finishes. Every finish returns RESULT_OK with the extras
 * typeID, typeName and typeSmallName. Note that the result key typeID is spelled with a capital D,
 * unlike the incoming extra typeId.
 */
package com.pelridor.erban.avroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelridor.erban.R;
import com.pelridor.erban.base.BaseActivity;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.erban.ui.widget.RoomLiveTypeView;
import com.pelridor.xchat_core.home.RoomLiveTypeBean;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.http.request.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RoomLiveTypeActivity extends BaseActivity implements RoomLiveTypeView.OnItemClickListener {

    private View layoutTitle;
    private LinearLayout itemContainer;
    private List<RoomLiveTypeView> typeViews = new ArrayList<>();
    /**
     * -1 means no type has been chosen, and finish returns it as is in that case.
     */
    public int typeId = -1;
    public String typeName;
    public String typeSmallName;


    private void onBackClick(View view) {
        finish();
    }


    private void loadTypes() {
        Map<String, String> params = RequestParams.getDefaultParams();
        params.put("uid", String.valueOf(CoreManager.getCore(IAccountCore.class).getCurrentUid()));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        RxNetClient.getInstance().doGet(ApiUrls.getRoomLiveTypesUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<List<RoomLiveTypeBean>>>() {
            @Override
            public void onResponse(ServiceResult<List<RoomLiveTypeBean>> result) {
                if (result == null || !result.isSuccess()) return;
                // Old views are dropped before rebuilding so that a repeated load does not
                // duplicate groups.
                typeViews.clear();
                itemContainer.removeAllViews();
                if (result.getData().size() > 0) {
                    for (int i = 0; i < result.getData().size(); i++) {
                        RoomLiveTypeView roomLiveTypeView = new RoomLiveTypeView(RoomLiveTypeActivity.this);
                        roomLiveTypeView.setData(result.getData().get(i));
                        roomLiveTypeView.setOnItemClickListener(RoomLiveTypeActivity.this);
                        typeViews.add(roomLiveTypeView);
                        itemContainer.addView(roomLiveTypeView);
                    }
                    // restore the type passed in by the caller
                    if (getIntent().getIntExtra("typeId", -1) != -1 && !TextUtils.isEmpty(getIntent().getStringExtra("typeName"))) {
                        for (int i = 0; i < typeViews.size(); i++) {
                            if (typeViews.get(i).getRoomLiveTypeBean().typeName.equals(getIntent().getStringExtra("typeName"))) {
                                typeViews.get(i).choose(getIntent().getIntExtra("typeId", -1));
                                typeId = getIntent().getIntExtra("typeId", -1);
                                typeName = getIntent().getStringExtra("typeName");
                                break;
                            }

                        }
                    }
                }
            }

            @Override
            public void onError(Exception error) {
                showToastText(error.getMessage());
            }
        });
    }

    private void initViews() {
        layoutTitle = findViewById(R.id.layout_title);
        ((TextView) layoutTitle.findViewById(com.lions.mobile.R.id.tv_title)).setText(getString(R.string.choose_act_type));
        itemContainer = findViewById(R.id.ll_item);
        // Seeding the fields from the intent means that leaving without choosing returns the
        // incoming selection unchanged.
        if (getIntent() != null) {
            typeId = getIntent().getIntExtra("typeId", -1);
            typeName = getIntent().getStringExtra("typeName");
            typeSmallName = getIntent().getStringExtra("typeSmallName");
        }


        layoutTitle.findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        loadTypes();
    }

    @Override
    public void choose(int parentId, int typeId, String typeName, String typeSmallName) {
        // All groups are cleared first so that only one shows a selection. The group is then found
        // by comparing its bean id with parentId.
        for (int i = 0; i < typeViews.size(); i++) {
            typeViews.get(i).clearAll();
        }

        for (int i = 0; i < typeViews.size(); i++) {
            if (typeViews.get(i).getRoomLiveTypeBean().id == parentId) {
                typeViews.get(i).choose(typeId);
                break;
            }
        }
        this.typeId = typeId;
        this.typeName = typeName;
        this.typeSmallName = typeSmallName;
        showToastText(getString(R.string.choose_success));
        finish();
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("typeID", typeId);
        intent.putExtra("typeName", typeName);
        intent.putExtra("typeSmallName", typeSmallName);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed ends the activity through the overridden finish. The result set
        // after it carries the same three extras.
        super.onBackPressed();
        Intent intent = new Intent();
        intent.putExtra("typeID", typeId);
        intent.putExtra("typeName", typeName);
        intent.putExtra("typeSmallName", typeSmallName);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_live_type);
        applyStatusBarMarginFrame(findViewById(com.lions.mobile.R.id.rl_title));
        initViews();
    }
}
