/*
 * Carries a bonus summary: totals as text plus bonusList, where each list element maps string keys
 * to lists of BonusInfo rows. It has plain getters and setters only, and nothing here validates
 * the totals or derives them from the rows.
 */
package com.pelridor.xchat_core.invitation;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class BonusResult implements Serializable{
    private List<Map<String, List<BonusInfo>>> bonusList;
    String bonusTotal;
    String bonusNew;

    public List<Map<String, List<BonusInfo>>> getBonusList() {
        return bonusList;
    }

    public String getBonusNew() {
        return bonusNew;
    }

    public String getBonusTotal() {
        return bonusTotal;
    }

    public void setBonusList(List<Map<String, List<BonusInfo>>> bonusList) {
        this.bonusList = bonusList;
    }

    public void setBonusNew(String bonusNew) {
        this.bonusNew = bonusNew;
    }

    public void setBonusTotal(String bonusTotal) {
        this.bonusTotal = bonusTotal;
    }
}
