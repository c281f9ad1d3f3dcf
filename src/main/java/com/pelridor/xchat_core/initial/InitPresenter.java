/*
 * Presenter for IInitView that forwards each call to an InitModel fetched once in its constructor
 * and adds no logic of its own.
 */
package com.pelridor.xchat_core.initial;

import com.pelridor.erban.libcommon.base.MvpPresenter;

public class InitPresenter extends MvpPresenter<IInitView> {

    private InitModel model;

    public InitPresenter() {
        model = InitModel.get();
    }

    public void init() {
        model.init();
    }

    /**
     * 获取本地缓存splash对象
     *
     * @return InitInfo
     */
    public InitInfo getLocalSplashVo() {
        // Returns the model's whole cached InitInfo, not only its splash part.
        return model.getCacheInitInfo();
    }

    /**
     * 更新fire推送ID
     */
    public void updateFirePushId(String firePushId) {
        model.updateFirePushId(firePushId);
    }

}
