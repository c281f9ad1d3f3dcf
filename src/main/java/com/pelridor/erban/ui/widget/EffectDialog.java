/*
 * Shows a full-screen bottom sheet with gift, car and header special-effect switches, all read
 * from the shared Constants.specialEffectsSetting. Tapping a switch asks the server to set the
 * opposite of that effect's current state. Only a successful reply writes the new state back and
 * redraws the switch images; an error or unsuccessful reply just shows a toast. onCreate must find
 * the three image views before the first redraw and before the listeners are attached, since both
 * use them.
 */
package com.pelridor.erban.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.api.ApiUrls;
import com.pelridor.erban.libcommon.net.rxnet.RxNetClient;
import com.pelridor.xchat_core.Constants;
import com.pelridor.xchat_core.setting.SpecialEffectsSetting;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.http.request.RequestParams;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.coremanager.IAccountCore;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;
import com.pelridor.xchat_framework.util.util.ToastUtils;

import java.util.Map;

public class EffectDialog extends BottomSheetDialog {

    /**
     * The last effect kind tapped: 1 gift, 2 car, 3 header; it stays 0 until a switch is tapped.
     */
    private int type = 0;
    private ImageView ivGift;
    private ImageView ivCar;
    private ImageView ivHeader;
    private UserInfo userInfo;
    private SpecialEffectsSetting specialEffectsSetting;
    private Context context;

    public EffectDialog(Context context) {
        super(context, R.style.ErbanBottomSheetDialog);
        this.context = context;
    }

    /**
     * Each switch sends the negation of the setting's current value, so with the car effect on, a
     * tap sends isOpen=false with type 2. Local state flips only on a successful reply, so taps
     * made before a reply arrives all send the same value. The user's uid is passed as both uid
     * and roomUid.
     */
    private void initListen() {
        ivGift.setOnClickListener(view -> { //礼物
            type = 1;
            setSpecialEffects(userInfo.getUid(), userInfo.getUid(), !specialEffectsSetting.isOpenSpecialGift(), type);
        });

        ivCar.setOnClickListener(view -> {//座驾
            type = 2;
            setSpecialEffects(userInfo.getUid(), userInfo.getUid(), !specialEffectsSetting.isOpenSpecialCar(), type);
        });
        ivHeader.setOnClickListener(view -> {//头饰
            type = 3;
            setSpecialEffects(userInfo.getUid(), userInfo.getUid(), !specialEffectsSetting.isOpenSpecialHead(), type);
        });
    }

    /**
     * An open effect gets the mate_switch1 image and a closed one gets ic_mate_switch2.
     */
    private void updateView(SpecialEffectsSetting specialEffectsSetting) {
        ivCar.setImageResource(specialEffectsSetting.isOpenSpecialCar() ? R.drawable.mate_switch1 : R.drawable.ic_mate_switch2);
        ivGift.setImageResource(specialEffectsSetting.isOpenSpecialGift() ? R.drawable.mate_switch1 : R.drawable.ic_mate_switch2);
        ivHeader.setImageResource(specialEffectsSetting.isOpenSpecialHead() ? R.drawable.mate_switch1 : R.drawable.ic_mate_switch2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_effect);
        setCanceledOnTouchOutside(true);
        // Stops the sheet from being dragged away, while a touch outside still cancels the dialog.
        // If the lookup returns null, the behavior is left as it is.
        FrameLayout bottomSheet = findViewById(R.id.design_bottom_sheet);
        if (bottomSheet != null) {
            BottomSheetBehavior.from(bottomSheet).setHideable(false);
        }
        // Makes the window fill the screen in both directions.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);

        specialEffectsSetting = Constants.specialEffectsSetting;

        ivGift = findViewById(R.id.iv_gift_effect_switch);
        ivCar = findViewById(R.id.iv_car_effect_switch);
        ivHeader = findViewById(R.id.iv_header_effect_switch);

        // The cached login user, whose uid is read on every switch tap.
        userInfo = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();

        updateView(specialEffectsSetting);

        initListen();
    }

    /**
     * Builds the form parameters, including the account ticket, and posts them to the
     * set-room-special endpoint. The callback sends success to setSpecialEffectsSuccess, and sends
     * both a thrown error and an unsuccessful result to setSpecialEffectsFail.
     */
    public void setSpecialEffects(long uid, long rUid, boolean isOpen, int type) {
        Map<String, String> params = RequestParams.create();
        params.put("uid", uid + "");
        params.put("roomUid", rUid + "");
        params.put("isOpen", String.valueOf(isOpen));
        params.put("ticket", CoreManager.getCore(IAccountCore.class).getTicket());
        params.put("type", type + "");

        RxNetClient.getInstance().request(ApiUrls.getSetRoomSpecialUrl(), params, new RxNetClient.ResponseCallback<ServiceResult<String>>() {
            @Override
            public void onError(Exception e) {
                setSpecialEffectsFail(e.getMessage());
            }

            @Override
            public void onResponse(ServiceResult<String> parserResponse) {
                if (parserResponse.isSuccess()) {
                    setSpecialEffectsSuccess(isOpen, type);
                } else {
                    setSpecialEffectsFail(parserResponse.getMessage());
                }
            }
        });
    }

    public void setSpecialEffectsFail(String msg) {
        ToastUtils.showText(msg);
    }

    /**
     * Writes isOpen into both the field-held setting and the Constants one for the matching kind,
     * then redraws. An unknown type stores nothing but still redraws.
     */
    public void setSpecialEffectsSuccess(boolean isOpen, int type) {
        switch (type) {
            case 1://礼物
                specialEffectsSetting.setOpenSpecialGift(isOpen);
                Constants.specialEffectsSetting.setOpenSpecialGift(isOpen);
                break;
            case 2://座驾
                specialEffectsSetting.setOpenSpecialCar(isOpen);
                Constants.specialEffectsSetting.setOpenSpecialCar(isOpen);
                break;
            case 3://头饰
                specialEffectsSetting.setOpenSpecialHead(isOpen);
                Constants.specialEffectsSetting.setOpenSpecialHead(isOpen);
                break;
        }
        updateView(specialEffectsSetting);
    }
}
