package com.pelridor.xchat_framework.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * App-wide settings and state shared between screens: image-size suffixes appended to picture
 * urls, fixed limits and thresholds, uid lists with special rights, and flags the screens set as
 * the user moves on.
 */
public class AppConfig {

    /** Host of the production server, without scheme. */
    public static String serverHost = "www.voice-app.example";
    public static final String AGORA_APP_ID = "";

    // image-processing suffixes appended to picture urls (resize to a square or a box of the size)
    public static final String thumbSuffix48 = "?imageView2/1/w/48/h/48";
    public static final String thumbSuffix60 = "?imageView2/1/w/60/h/60";
    public static final String thumbSuffix100 = "?imageView2/1/w/100/h/100";
    public static final String thumbSuffix126 = "?imageView2/1/w/126/h/126";
    public static final String thumbSuffix160 = "?imageView2/1/w/160/h/160";
    public static final String thumbSuffix320 = "?imageView2/1/w/320/h/320";
    public static final String thumbSuffix340 = "?imageView2/1/w/340/h/340";
    public static final String thumbSuffix600 = "?imageView2/1/w/600/h/600";
    public static final String rowSuffix160 = thumbSuffix160;
    public static final String cardSuffix60 = thumbSuffix60;
    public static final String cardSuffix160 = thumbSuffix160;
    public static final String bannerSuffix352x200 = "?imageView2/1/w/352/h/200";
    public static final String coverSuffix690x392 = "?imageView2/1/w/690/h/392";
    public static final String AVATAR_SUFFIX = thumbSuffix100;
    public static final String AVATAR_THUMB_SUFFIX = thumbSuffix100;
    public static final String AVATAR_LOAD_OPTION = thumbSuffix100;
    public static final String DEFAULT_AVATAR_SUFFIX = thumbSuffix100;

    /** Longest password accepted. */
    public static final int maxPasswordLength = 20;

    // kick-out durations offered in a room (12 hours, 1 day, 3 days, 7 days), in hours
    public static final int shortHours = 12;
    public static final int dayHours = 24;
    public static final int threeDayHours = 72;
    public static final int weekHours = 168;

    // rocket (lucky egg) levels: the water from which the egg shows (level 0), and the water that
    // fills levels 1 to 5
    public static final int level0Egg = 1000;
    public static final int level1Egg = 5000;
    public static final int level2Egg = 10000;
    public static final int level3Egg = 30000;
    public static final int level4Egg = 60000;
    public static final int level5Egg = 100000;

    // the turntable pond's shares for the room and for the service (shown in its rules), and the
    // gift discount
    public static final String turntableRoomShare = "0.05";
    public static final String turntableServiceShare = "0.1";
    public static final int discountRate = 1;
    /** Gold it costs to end a cp relation. */
    public static final int deleteCpCost = 1000;
    /** Prices offered for room membership. */
    public static final List<Integer> memberPayOptions = new ArrayList<>(Arrays.asList(100, 500, 1000));

    /** Uids that may see invisible users and ranks. */
    public static final List<String> allowedUidList = new ArrayList<>();
    public static final List<String> whiteListUids = allowedUidList;
    public static final List<String> overrideMap = allowedUidList;

    /** Review mode: hides paid and promotional parts of the app. */
    private static boolean reviewMode = false;

    public static boolean isOpenWordFilter = true;
    public static final boolean hideMicMute = false;
    public static boolean isMicMuteByUid = false;

    // state set by the screens
    public static String region = "";
    public static String countryCode = "";
    public static String language = "en";
    public static String systemLanguage = "en";
    public static String mentionedName = "";
    public static String mentionText = "";
    public static String lastAvatar = "";
    public static String customerServiceAccount = "";
    public static String fansNoticeText = "";
    public static String noticeText = "";
    public static int fansUnreadCount;
    public static int familyUnreadCount;
    public static int mateResidueDegree;
    public static int vipGrade;
    public static int svipGrade;
    public static boolean showGuide1;
    public static boolean showGuide9;
    public static boolean showGuide6;
    public static boolean showGuide2;
    public static boolean showGuide3;
    public static boolean showGuide4;
    public static boolean showGuide5;
    public static boolean showGuide7;
    public static boolean showGuide8;
    public static boolean isAnchor;
    public static boolean isUnion;

    /** Gift configs of the keepsake dialog, unset until the server sends them. */
    public static GiftMinConfig giftMinConfig;
    public static GiftMinConfig giftMinConfigAlt;

    public static boolean isAllowedUser() {
        return reviewMode;
    }

    public static boolean shouldHideBanners() {
        return reviewMode;
    }

    public static boolean isRestrictedMode() {
        return reviewMode;
    }

    public static boolean isLogUploadDisabled() {
        return reviewMode;
    }

    public static boolean hasOverride(String uid) {
        return allowedUidList.contains(uid);
    }

    public static String getOverrideString(String uid) {
        return hasOverride(uid) ? uid : "";
    }

    public static boolean isInGuestRole(String uid) {
        return allowedUidList.contains(uid);
    }

    public static boolean isInAdminRole(String uid) {
        return allowedUidList.contains(uid);
    }

    public static void updateRoomFlag(boolean anchor, boolean union) {
        isAnchor = anchor;
        isUnion = union;
    }

    /** Contact id of the fans entry in the recent-contacts list. */
    public static String getFansContactId() {
        return "90000001";
    }

    /** Contact id of the family entry in the recent-contacts list. */
    public static String getFamilyContactId() {
        return "90000002";
    }

    /** Account of the customer-service chat, used while customerServiceAccount is empty. */
    public static String getDefaultCustomerServiceAccount() {
        return "90000000";
    }

    /** Url of a badge icon of a user's icon list. */
    public static String getIconUrl(Object icon) {
        return String.valueOf(icon);
    }

    public static String toIconUrl(String icon) {
        return getIconUrl(icon);
    }

    public static String toImageUrl(Object icon) {
        return getIconUrl(icon);
    }

    public static class GiftMinConfig {
        private String giftName;
        private String giftNameA;

        public String getGiftName() {
            return giftName;
        }

        public String getGiftNameA() {
            return giftNameA;
        }
    }
}
