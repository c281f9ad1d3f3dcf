/*
 * Declares a language-change callback and a constant equal to that callback's method name.
 */
package com.pelridor.xchat_core.setting;

import com.pelridor.xchat_framework.coremanager.ICoreClient;

public interface ILanguageClient extends ICoreClient {
    String languageModify = "languageModify";

    void languageModify();
}
