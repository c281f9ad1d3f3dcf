/*
 * Serializable holder for a single list of WarDrumResultUserInfo entries, named win, with no logic
 * of its own.
 */
package com.pelridor.xchat_core.result;

import java.io.Serializable;
import java.util.List;

public class WarDrumResultInfo implements Serializable {

    private List<WarDrumResultUserInfo> win;

    public List<WarDrumResultUserInfo> getWin() {
        return win;
    }

    public void setWin(List<WarDrumResultUserInfo> win) {
        this.win = win;
    }
}
