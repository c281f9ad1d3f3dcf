package com.pelridor.xchat_framework.util;

/**
 * The languages the app offers; typeKey is the code stored as the user's choice.
 */
public enum LanguageType {
    EN("en"),
    AR("ar"),
    CN("zh"),
    TR("tr"),
    VI("vi"),
    BN("bn"),
    HI("hi"),
    UR("ur"),
    IN("in"),
    FA("fa"),
    ES("es"),
    PT("pt");

    public final String typeKey;

    LanguageType(String typeKey) {
        this.typeKey = typeKey;
    }
}
