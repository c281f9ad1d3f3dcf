/*
 * Carries one magic-face response: the list of SvgaFaceInfo entries, the two integer limits on who
 * may send them, and a tab URL, all set and read through plain accessors with no checks.
 */
package com.pelridor.xchat_core.room.face;

import java.util.List;

public class FaceResult {
    private List<SvgaFaceInfo> faceList;
    /** 限制什么人可以发送魔法表情，0=全员可以发送，1=是VIP，3=是SVIP */
    private int limitNum;
    /** -1=无任何权限，0=全麦可发#wo，1=上麦可发#wo */
    private int limitType;
    private String tabUrl;

    public List<SvgaFaceInfo> getFaceList() {
        return faceList;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public int getLimitType() {
        return limitType;
    }

    public String getTabUrl() {
        return tabUrl;
    }

    /**
     * Stores the reference it is given, so later changes to the caller's list show through
     * getFaceList, and a null list stays null.
     */
    public void setFaceList(List<SvgaFaceInfo> faceList) {
        this.faceList = faceList;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public void setLimitType(int limitType) {
        this.limitType = limitType;
    }

    public void setTabUrl(String tabUrl) {
        this.tabUrl = tabUrl;
    }
}
