/*
 * Checks small framework helpers: JsonWrapper's lenient reads and parameter parsing,
 * SharedPreferencesUtils' typed put and get, the locale checks driven by the "userLanguage"
 * preference, and UrlUtil's encrypt and decrypt round trip.
 */
package com.pelridor.xchat_framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelridor.xchat_framework.util.util.ConfigUtil;
import com.pelridor.xchat_framework.util.util.JsonWrapper;
import com.pelridor.xchat_framework.util.util.LanguageHelper;
import com.pelridor.xchat_framework.util.util.SharedPreferencesUtils;
import com.pelridor.xchat_framework.util.util.UrlUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void jsonWrapperReadsLenientlyAndBuildsParams() {
        JsonWrapper json = JsonWrapper.parse("{\"code\":200,\"uid\":\"12\",\"data\":{\"list\":[{\"id\":1},7,{\"id\":2}]}}");
        assertEquals(200, json.getInt("code"));
        // "uid" holds a string yet reads as the long 12. A missing key reads as "" or as the given
        // default.
        assertEquals(12L, json.getLong("uid"));
        assertEquals("", json.getString("missing"));
        assertEquals(5, json.getIntOrDefault("missing", 5));
        // The list has three items, including the 7. getJsonList counts only the two objects, and
        // index 1 of getArray is the object with id 2, so both skip non-objects.
        assertEquals(2, json.getJsonObject("data").getJsonList("list").size());
        assertEquals(2, json.getJsonObject("data").getArray("list").get(1).getInt("id"));
        // Unparsable text gives an empty wrapper rather than an exception.
        assertEquals(0, JsonWrapper.parse("not json").getKeys().length);

        // Pairs split on commas and colons, with the space before "type" dropped, and each value
        // can be read as a string or an int.
        JsonWrapper params = JsonWrapper.parseParams("uid:7, type:2");
        assertEquals("7", params.getString("uid"));
        assertEquals(2, params.getInt("type"));
    }

    @Test
    public void preferencesKeepTheTypeOfTheDefault() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.put(context, "n", 3);
        SharedPreferencesUtils.put(context, "t", -1L);
        SharedPreferencesUtils.put(context, "flag", false);
        // The default's type decides the type read back: 3 as int, -1 as long, false as boolean.
        // An absent key gives the default.
        assertEquals(3, SharedPreferencesUtils.get(context, "n", 0));
        assertEquals(-1L, SharedPreferencesUtils.get(context, "t", 0L));
        assertEquals(false, SharedPreferencesUtils.get(context, "flag", true));
        assertEquals("none", SharedPreferencesUtils.get(context, "absent", "none"));
    }

    @Test
    public void chosenLanguageDecidesRightToLeftContent() {
        Context context = RuntimeEnvironment.getApplication();
        // With "en", the locale is the default one and not right-to-left. With "ar", the alternate
        // name and the Arabic check are on, and the locale is no longer the default.
        SharedPreferencesUtils.put(context, "userLanguage", "en");
        assertFalse(ConfigUtil.LocaleHelper.isRtl());
        assertTrue(ConfigUtil.LocaleHelper.isDefaultLocale());
        SharedPreferencesUtils.put(context, "userLanguage", "ar");
        assertTrue(ConfigUtil.LocaleHelper.useAlternateName());
        assertTrue(LanguageHelper.Companion.isArabic());
        assertFalse(ConfigUtil.LocaleHelper.isDefaultLocale());
    }

    @Test
    public void encryptedUrlsDecryptWithTheSharedKey() throws Exception {
        String url = "http://127.0.0.1/car.svga";
        String sent = UrlUtil.encrypt(url);
        // Decrypting twice gives the URL both times, so decryption does not depend on earlier
        // calls.
        assertEquals(url, UrlUtil.decrypt(sent, UrlUtil.KEY));
        assertEquals(url, UrlUtil.decrypt(sent, UrlUtil.KEY));
        try {
            // Text that was never encrypted throws an exception instead of coming back unchanged.
            UrlUtil.decrypt("plain text", UrlUtil.KEY);
            throw new AssertionError("a value that is not encrypted must not decrypt");
        } catch (Exception expected) {
            // rejected
        }
    }
}
