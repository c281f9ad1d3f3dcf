/*
 * Part of the stand-in for the app's own server (see StubServer): the user's settings, bound phone and password,
 * feedback and log reports. Every call is made as the signed-in user (uid + ticket, see Call.user()).
 *   /client/get/configure   -> the user's UserConfigure {rankHide, roomHide, banner, fansPop, pwd (true: the ID
 *                              password may be set), creUnion, db}
 *   /client/up/configure    switchType, type: 1..4 the entry effect in use (banner = type), 5 new-fans pop-up
 *                              (fansPop), 10 hide in rankings (rankHide), 11 hide the room (roomHide); switchType is
 *                              the value -> the configure. A user hidden in rankings is left out of HomeArea's
 *                              charm and wealth rankings; one whose room is hidden is in no room for others
 *                              (RoomsArea's /userroom/get)
 *   /room/getRoomSpecial    -> SpecialEffectsSetting {isOpenSpecial, isOpenSpecialGift, isOpenSpecialCar,
 *                              isOpenSpecialHead} (all on at first)
 *   /room/setRoomSpecial    isOpen (true|false), type 1 gift | 2 car | 3 headwear effects
 *   /user/obtain/phone      -> BindInfo {phone ("" when none), country, isPhone: 1 when the phone was bound later
 *                              (it may be unbound), 0 when it is the phone the account signed up with}
 *   /user/bind/phone/result phone, country, access_token (the phone sign-in SDK's): the phone is verified for
 *                              this user, unless another account has it
 *   /user/bind/phone        phone, password, type 1 bind the verified phone with this password | 2 unbind it
 *                              (the password must be the account's)
 *   /fb/acc/pwd/reset/v2    erbanNo (the user's own ID), newPwd: the password to sign in with the ID
 *   /feedback               feedbackDesc (not blank), contact, img (the uploaded log's address)
 *   /client/log/report      content: a log line the app reports (network check results ...)
 * Passwords are stored and compared as the app sends them (see UsersArea).
 * Tests read what was sent with feedbacks() and reports().
 */
package server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SettingsArea {

    static final int PHONE_TAKEN = 10078;
    static final int NOT_VERIFIED = 10079;
    static final int EMPTY_FEEDBACK = 10080;

    private static final Map<Long, Map<String, Object>> configures = new HashMap<>();
    private static final Map<Long, Map<String, Object>> effects = new HashMap<>();
    /** uid -> the phone (country, number) verified by /user/bind/phone/result and not bound yet. */
    private static final Map<Long, String[]> verifiedPhones = new HashMap<>();
    private static final List<Map<String, Object>> feedbacks = new ArrayList<>();
    private static final List<String> reports = new ArrayList<>();

    private SettingsArea() {
    }

    static void routes() {
        StubServer.route("/client/get/configure", call -> configure(call.user()));
        StubServer.route("/client/up/configure", SettingsArea::updateConfigure);
        StubServer.route("/room/getRoomSpecial", call -> effects(call.user()));
        StubServer.route("/room/setRoomSpecial", SettingsArea::setEffect);
        StubServer.route("/user/obtain/phone", SettingsArea::obtainPhone);
        StubServer.route("/user/bind/phone/result", SettingsArea::verifyPhone);
        StubServer.route("/user/bind/phone", SettingsArea::bindPhone);
        StubServer.route("/fb/acc/pwd/reset/v2", SettingsArea::setIdPassword);
        StubServer.route("/feedback", SettingsArea::feedback);
        StubServer.route("/client/log/report", call -> {
            reports.add(call.required("content"));
            return null;
        });
    }

    static void reset() {
        configures.clear();
        effects.clear();
        verifiedPhones.clear();
        feedbacks.clear();
        reports.clear();
    }

    /** The feedbacks sent so far: {uid, feedbackDesc, contact, img}. */
    public static List<Map<String, Object>> feedbacks() {
        synchronized (StubServer.LOCK) {
            return new ArrayList<>(feedbacks);
        }
    }

    /** The log reports sent so far. */
    public static List<String> reports() {
        synchronized (StubServer.LOCK) {
            return new ArrayList<>(reports);
        }
    }

    /** Has the user switched on that hiding (rankHide, roomHide)? */
    static boolean hides(long uid, String what) {
        Map<String, Object> configure = configures.get(uid);
        return configure != null && Integer.valueOf(1).equals(configure.get(what));
    }

    private static Map<String, Object> configure(User user) {
        return configures.computeIfAbsent(user.uid, key -> {
            Map<String, Object> configure = new LinkedHashMap<>();
            configure.put("rankHide", 0);
            configure.put("roomHide", 0);
            configure.put("banner", 1);
            configure.put("fansPop", 0);
            configure.put("pwd", true);
            configure.put("creUnion", false);
            configure.put("db", false);
            return configure;
        });
    }

    private static Object updateConfigure(Call call) {
        Map<String, Object> configure = configure(call.user());
        int value = (int) call.longParam("switchType", 0);
        int type = (int) call.longParam("type", 0);
        if (type >= 1 && type <= 4) {
            configure.put("banner", type);
        } else if (type == 5) {
            configure.put("fansPop", value);
        } else if (type == 10) {
            configure.put("rankHide", value);
        } else if (type == 11) {
            configure.put("roomHide", value);
        } else {
            throw call.fail(Call.MISSING_PARAMETER, "Unknown setting type " + type);
        }
        return configure;
    }

    private static Map<String, Object> effects(User user) {
        return effects.computeIfAbsent(user.uid, key -> {
            Map<String, Object> effect = new LinkedHashMap<>();
            effect.put("isOpenSpecial", true);
            effect.put("isOpenSpecialGift", true);
            effect.put("isOpenSpecialCar", true);
            effect.put("isOpenSpecialHead", true);
            return effect;
        });
    }

    private static Object setEffect(Call call) {
        Map<String, Object> effect = effects(call.user());
        String[] keys = {"isOpenSpecialGift", "isOpenSpecialCar", "isOpenSpecialHead"};
        int type = (int) call.longParam("type", 0);
        if (type < 1 || type > 3) {
            throw call.fail(Call.MISSING_PARAMETER, "type must be 1, 2 or 3");
        }
        effect.put(keys[type - 1], Boolean.parseBoolean(call.required("isOpen")));
        return null;
    }

    private static Object obtainPhone(Call call) {
        User user = call.user();
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("phone", user.phone == null ? "" : user.phone);
        info.put("country", user.extra.getOrDefault("phoneCountry", ""));
        info.put("isPhone", user.phone != null && Boolean.TRUE.equals(user.extra.get("phoneBound")) ? 1 : 0);
        return info;
    }

    private static Object verifyPhone(Call call) {
        User user = call.user();
        String phone = call.required("phone");
        String country = call.required("country");
        call.required("access_token");
        User owner = UsersArea.find(phone);
        if (owner != null && owner != user) {
            throw call.fail(PHONE_TAKEN, "This phone number is bound to another account");
        }
        verifiedPhones.put(user.uid, new String[]{country, phone});
        return null;
    }

    private static Object bindPhone(Call call) {
        User user = call.user();
        String phone = call.required("phone");
        String password = call.required("password");
        if (call.longParam("type", 0) == 2) {
            if (!phone.equals(user.phone) || !password.equals(user.password)) {
                throw call.fail(UsersArea.WRONG_PASSWORD, "Wrong password");
            }
            user.phone = null;
            user.extra.remove("phoneCountry");
            user.extra.remove("phoneBound");
            return null;
        }
        String[] verified = verifiedPhones.get(user.uid);
        if (verified == null || !verified[1].equals(phone)) {
            throw call.fail(NOT_VERIFIED, "Please verify the phone number first");
        }
        verifiedPhones.remove(user.uid);
        user.phone = phone;
        user.password = password;
        user.extra.put("phoneCountry", verified[0]);
        user.extra.put("phoneBound", true);
        return null;
    }

    private static Object setIdPassword(Call call) {
        User user = call.user();
        if (!String.valueOf(user.erbanNo).equals(call.required("erbanNo"))) {
            throw call.fail(Call.MISSING_PARAMETER, "That is not your ID");
        }
        user.password = call.required("newPwd");
        return null;
    }

    private static Object feedback(Call call) {
        User user = call.user();
        String desc = call.param("feedbackDesc");
        if (desc == null || desc.trim().isEmpty()) {
            throw call.fail(EMPTY_FEEDBACK, "The feedback is empty");
        }
        Map<String, Object> feedback = new LinkedHashMap<>();
        feedback.put("uid", user.uid);
        feedback.put("feedbackDesc", desc);
        feedback.put("contact", call.param("contact"));
        feedback.put("img", call.param("img"));
        feedbacks.add(feedback);
        return null;
    }
}
