/*
 * Serializable holder of one integer list, goldList, stored and returned as given. It stays null
 * until setGoldList runs.
 */
package com.pelridor.xchat_core.result;

import java.io.Serializable;
import java.util.List;

public class WarDrumCreateInfo implements Serializable {
    private List<Integer> goldList;

    public List<Integer> getGoldList() {
        return goldList;
    }

    public void setGoldList(List<Integer> goldList) {
        this.goldList = goldList;
    }
}
