/*
 * Holds one gift's data as a Serializable bean of private fields with getters: ids, counts and
 * prices as ints, image, animation and sound resources as strings, and three boolean flags. Only
 * userGiftPurseNum has a setter, so every other field can be filled only by reflection or by code
 * inside this class, and callers may change just that one value afterwards.
 */
package com.pelridor.xchat_core.gift;

public class GiftInfo implements java.io.Serializable {
    private int giftId;
    private String giftName;
    private int giftNum;
    private int giftType;
    private String giftUrl;
    private int goldPrice;
    private String bannerUrl;
    private String cornerIcon;
    private String elementBehind;
    private String elementMiddle;
    private String elementPre;
    private int illustrateType;
    private int nobleId;
    private String skipParm;
    private int skipType;
    /**
     * The one field callers can change; setUserGiftPurseNum stores what it is given with no check,
     * so zero or a negative count is kept as is.
     */
    private int userGiftPurseNum;
    private String vapUrl;
    private String vggUrl;
    private String voiceUrl;
    /**
     * Unset flags read false and unset ints read 0, as Java defaults, so a reader cannot tell a
     * missing value from an explicit false or zero.
     */
    private boolean hasEffect;
    private boolean vapPlay;
    private boolean voice;

    public int getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getGiftNum() {
        return giftNum;
    }

    public int getGiftType() {
        return giftType;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public int getGoldPrice() {
        return goldPrice;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public String getCornerIcon() {
        return cornerIcon;
    }

    public String getElementBehind() {
        return elementBehind;
    }

    public String getElementMiddle() {
        return elementMiddle;
    }

    public String getElementPre() {
        return elementPre;
    }

    public int getIllustrateType() {
        return illustrateType;
    }

    public int getNobleId() {
        return nobleId;
    }

    public String getSkipParm() {
        return skipParm;
    }

    public int getSkipType() {
        return skipType;
    }

    public int getUserGiftPurseNum() {
        return userGiftPurseNum;
    }

    public void setUserGiftPurseNum(int userGiftPurseNum) {
        this.userGiftPurseNum = userGiftPurseNum;
    }

    public String getVapUrl() {
        return vapUrl;
    }

    public String getVggUrl() {
        return vggUrl;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public boolean isHasEffect() {
        return hasEffect;
    }

    public boolean isVapPlay() {
        return vapPlay;
    }

    public boolean isVoice() {
        return voice;
    }
}
