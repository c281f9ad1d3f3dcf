/*
 * Looks up country records parsed once from the bundled country1.json asset and cached in a static
 * list, and uses them to fill flag images and name labels. Each lookup method calls loadCountries,
 * which fills the cache on first use. It then scans the list in order and returns the first match,
 * or null when nothing matches. getCountryOrDefault may swap the requested key for "OT" before the
 * scan, based on a cached country list and the logged-in user's country. setCountryIcon and
 * setCountryText go through that method and hide their view when nothing matches.
 */
package com.pelridor.erban.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelridor.erban.R;
import com.pelridor.erban.libcommon.util.ListUtil;
import com.pelridor.xchat_core.DemoCache;
import com.pelridor.xchat_core.user.IUserCore;
import com.pelridor.xchat_core.user.bean.CountryRegionInfo;
import com.pelridor.xchat_core.user.bean.UserInfo;
import com.pelridor.xchat_framework.coremanager.CoreManager;
import com.pelridor.xchat_framework.util.util.AssetUtils;
import com.pelridor.xchat_framework.util.util.ConfigUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * desc: country utils
 */
public class CountryUtils {

    /**
     * Shared cache filled by loadCountries and handed to callers as the same list object, so
     * anything added to or removed from a returned list changes every later lookup.
     */
    private static List<CountryRegionInfo> countryList = new ArrayList<>();

    public static CountryRegionInfo getCountryOrDefault(Context context, String key, long uid) {
        // The key is replaced with "OT" only when the cached list is non-empty, contains the key,
        // and the key differs from the logged-in user's own country. For example, key "AB" in the
        // list with user country "CD" searches for "OT", while user country "AB" keeps "AB".
        if (DemoCache.readCountry() != null) {
            List<String> list = DemoCache.readCountry();
            if (list.size() > 0 && list.contains(key)) {
                UserInfo info = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
                if (!Objects.equals(info.getCountry(), key)) {
                    key = "OT";
                }
            }
        }
        // Matching is an exact, case-sensitive equals on the abbreviation, so "ab" does not find
        // "AB".
        List<CountryRegionInfo> countryList = loadCountries(context);
        CountryRegionInfo country = null;
        if (!ListUtil.isEmpty(countryList)) {
            for (CountryRegionInfo countryRegionInfo : countryList) {
                if (countryRegionInfo.getAbbreviation().equals(key)) {
                    country = countryRegionInfo;
                    break;
                }
            }
        }
        return country;
    }

    /**
     * Get CountryRegionInfo by abbreviation
     */
    public static CountryRegionInfo getCountryByAbbreviation(Context context, String key) {
        List<CountryRegionInfo> countryList = loadCountries(context);
        if (!ListUtil.isEmpty(countryList)) {
            for (CountryRegionInfo countryRegionInfo : countryList) {
                if (countryRegionInfo.getAbbreviation().equals(key)) {
                    return countryRegionInfo;
                }
            }
        }
        return null;
    }

    /**
     * Get CountryRegionInfo by code
     */
    public static CountryRegionInfo getCountryByCode(Context context, String key) {
        List<CountryRegionInfo> countryList = loadCountries(context);
        if (!ListUtil.isEmpty(countryList)) {
            for (CountryRegionInfo countryRegionInfo : countryList) {
                if (countryRegionInfo.getCode().equals(key)) {
                    return countryRegionInfo;
                }
            }
        }
        return null;
    }

    public static String findCountryName(Context context, String countryCode) {
        List<CountryRegionInfo> countryList = loadCountries(context);
        // An empty or null input skips the scan and yields the empty string, never null.
        if (!TextUtils.isEmpty(countryCode) && !ListUtil.isEmpty(countryList)) {
            for (CountryRegionInfo countryRegionInfo : countryList) {
                if (countryRegionInfo.getName().equals(countryCode)) {
                    // a matching name is returned
                    return countryRegionInfo.getName();
                }
            }
        }
        return "";
    }

    /**
     * get all contries info
     */
    public static List<CountryRegionInfo> loadCountries(Context context) {
        // The asset is read and parsed only while the cache is empty. If the file parses to
        // nothing, the cache stays empty and the next call reads the asset again.
        if (ListUtil.isEmpty(countryList)) {
            String countries = AssetUtils.readAsset(context, "country1.json");
            List<CountryRegionInfo> data = new Gson().fromJson(countries, new TypeToken<List<CountryRegionInfo>>() {
            }.getType());
            if (!ListUtil.isEmpty(data)) {
                countryList.addAll(data);
            }
        }
        return countryList;
    }

    public static String getCountryDisplayName(CountryRegionInfo country) {
        Locale locale = Locale.getDefault();
        if (country != null) {
            if (ConfigUtil.Companion.isChinese()) {
                return country.getName();
            } else {
                if ("zh".equals(locale.getLanguage())) {
                    return country.getName();
                } else {
                    return country.getName();
                }
            }
        }
        return "";
    }

    public static void setCountryIcon(ImageView imageView, String country, long uid) {
        Log.d("setCountryIcon", "country = " + country);
        CountryRegionInfo info = CountryUtils.getCountryOrDefault(imageView.getContext(), country, uid);
        if (info != null) {
            String flag = info.getNationFlagStr();
            // The flag string is resolved as a mipmap resource name in the app's package.
            // getIdentifier returns 0 when no such resource exists, and 0 selects the default
            // image.
            int countryIcon = imageView.getContext().getResources().getIdentifier(flag, "mipmap", imageView.getContext().getPackageName());
            imageView.setImageResource(countryIcon != 0 ? countryIcon : R.drawable.ic_default_data);
        } else {
            // With no match the view is hidden with GONE, so it also gives up its layout space.
            imageView.setVisibility(View.GONE);
        }
    }

    public static void setCountryText(TextView tv, String country, long uid) {
        Log.d("setCountryIcon", "country = " + country);
        CountryRegionInfo info = CountryUtils.getCountryOrDefault(tv.getContext(), country, uid);
        if (info != null) {
            String countryName = CountryUtils.getCountryDisplayName(info);
            tv.setText(countryName);
        } else {
            tv.setVisibility(View.GONE);
        }
    }
}
