/*
 * Part of the stand-in for the app's own server (see StubServer): one account and its profile, kept in
 * memory by UsersArea. uid is the internal id, erbanNo the ID shown to users (and accepted by ID login).
 * Other areas keep their own state about a user (rooms, follows, bills, ...) in their own files, and may put
 * extra profile fields in {@code extra}, which info() sends along with the fields below.
 */
package server;

import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

public final class User {
    public final long uid;
    public final long erbanNo;
    public String phone;
    public String email;
    /** Stored and compared exactly as the app sends it. */
    public String password;
    public String nick;
    /** Every user has an avatar url, as the real server gives: a default one until the user sets theirs. */
    public String avatar = "avatar/default.png";
    /** 1 male, 2 female, 0 not set. */
    public int gender;
    /** Birthday in milliseconds since 1970, 0 when not set. */
    public long birth;
    public String userDesc;
    public String country;
    public long gold;
    /** The IM stand-in's login token for this account. */
    public final String netEaseToken = UUID.randomUUID().toString();
    public final Map<String, Object> extra = new LinkedHashMap<>();

    User(long uid, long erbanNo) {
        this.uid = uid;
        this.erbanNo = erbanNo;
    }

    /** The user's profile as the app's UserInfo reads it. */
    public Map<String, Object> info() {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("uid", uid);
        info.put("erbanNo", erbanNo);
        info.put("nick", nick);
        info.put("avatar", avatar);
        info.put("gender", gender);
        info.put("birth", birth);
        info.put("birthStr", birth == 0 ? null : birthFormat().format(birth));
        info.put("userDesc", userDesc == null ? "" : userDesc);
        info.put("country", country);
        info.put("phone", phone);
        info.putAll(RelationsArea.counts(uid));
        // the medals worn: their pictures (wear) and details (wearVo)
        java.util.List<Map<String, Object>> worn = UsersArea.worn(uid);
        java.util.List<Object> wear = new java.util.ArrayList<>();
        for (Map<String, Object> medal : worn) {
            wear.add(medal.get("url"));
        }
        info.put("wear", wear);
        info.put("wearVo", worn);
        info.put("backgroundPhoto", UsersArea.photos(uid));
        info.put("cpData", ShopArea.cpData(this));
        info.put("cpList", ShopArea.cpsOf(uid).stream().map(String::valueOf).collect(java.util.stream.Collectors.toList()));
        // others may put the user on their black list
        info.put("block", true);
        info.putAll(extra);
        return info;
    }

    /** yyyy-MM-dd in UTC, the form of birthStr. */
    static SimpleDateFormat birthFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }
}
