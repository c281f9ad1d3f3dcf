/*
 * Declares the callbacks through which the main screen's view receives results: country setup
 * data, publish and headwear outcomes as success/failure pairs, sign-in and newcomer reward data,
 * messages, muster info and a call to exit the room.
 */
package com.pelridor.xchat_core.home.view;

import com.pelridor.erban.libcommon.base.BaseView;
import com.pelridor.xchat_core.home.InitDialogInfo;
import com.pelridor.xchat_core.home.NewSignGift;
import com.pelridor.xchat_core.home.NewcomerSign;
import com.pelridor.xchat_core.home.NewcomerSignGift;
import com.pelridor.xchat_core.home.SignGift;
import com.pelridor.xchat_core.im.custom.bean.MusterInfo;

import java.util.List;

public interface IMainView extends BaseView {

    void showCountry(InitDialogInfo initInfo);

    void updateCountryState(String countryState);

    void publishSuccess();

    void publishFail(String error);

    /**
     * Takes NewSignGift items, a different type from the SignGift list passed to signInSuccess.
     */
    void SignInGift(List<NewSignGift> signGifts);

    void signInSuccess(List<SignGift> signGifts);

    void showNewcomerReward(NewcomerSign sign);

    void newcomerSignInSuccess(NewcomerSignGift data);

    void showMsg(String msg);

    void showMuster(MusterInfo musterInfo);

    void exitRoom();

    void onUseHeadwear();

    /**
     * Failure counterpart of onUseHeadwear; unlike publishFail, it carries no error text.
     */
    void onUseHeadwearFail();
}
