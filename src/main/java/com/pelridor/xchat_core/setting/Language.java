/*
 * One language the user can pick: its code, its display name and a selected flag. Code and name
 * are fixed at construction; only the flag can change.
 */
package com.pelridor.xchat_core.setting;

public class Language {
    private String languageName;
    private String languageCode;
    private boolean select;

    /**
     * The code comes before the name here, unlike the field order.
     */
    public Language(String languageCode, String languageName, boolean select) {
        this.languageCode = languageCode;
        this.languageName = languageName;
        this.select = select;
    }

    public String getLanguageName() {
        return languageName;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
