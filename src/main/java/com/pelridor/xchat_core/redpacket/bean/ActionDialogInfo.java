/*
 * Serializable popup or banner data: alertWinPic, skipUrl with its skipType, high, allScreen and
 * position. It has getters only, so no method here changes a field.
 */
package com.pelridor.xchat_core.redpacket.bean;

public class ActionDialogInfo implements java.io.Serializable {
    private String alertWinPic;
    private String skipUrl;
    private int high;
    private boolean allScreen;
    private int skipType;
    /** 0 for the room's top banner carousel, other values for the bottom banners. */
    private int position;

    public String getAlertWinPic() {
        return alertWinPic;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public int getHigh() {
        return high;
    }

    public boolean isAllScreen() {
        return allScreen;
    }

    public int getSkipType() {
        return skipType;
    }

    public int getPosition() {
        return position;
    }
}
