/*
 * Serializable holder for initialization data: face and splash components, a list of icon entries,
 * a separate base icon, an IP string and a boolean flag. It has plain getters and setters with no
 * validation, so any object field stays null until set.
 */
package com.pelridor.xchat_core.initial;

import java.io.Serializable;
import java.util.List;

public class InitInfo implements Serializable{

    private FaceComponent faceJson;
    private SplashComponent splashVo;
    private List<IconVoListBean> iconVOList;
    private IconVoListBean iconBase;
    private String ip;
    private boolean isFb;

    public FaceComponent getFaceJson() {
        return faceJson;
    }

    public IconVoListBean getIconBase() {
        return iconBase;
    }

    public List<IconVoListBean> getIconVOList() {
        return iconVOList;
    }

    public String getIp() {
        return ip;
    }

    public SplashComponent getSplashVo() {
        return splashVo;
    }

    public boolean isFb() {
        return isFb;
    }

    public void setFaceJson(FaceComponent faceJson) {
        this.faceJson = faceJson;
    }

    /**
     * The parameter is named fb, but it writes the isFb field read by isFb().
     */
    public void setFb(boolean fb) {
        isFb = fb;
    }

    public void setIconBase(IconVoListBean iconBase) {
        this.iconBase = iconBase;
    }

    public void setIconVOList(List<IconVoListBean> iconVOList) {
        this.iconVOList = iconVOList;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setSplashVo(SplashComponent splashVo) {
        this.splashVo = splashVo;
    }

    @Override
    public String toString() {
        // Only faceJson and splashVo appear in the text; the icons, ip and flag are left out.
        return "InitInfo{" +
                "faceJson=" + faceJson +
                ", splashVo=" + splashVo +
                '}';
    }
}
