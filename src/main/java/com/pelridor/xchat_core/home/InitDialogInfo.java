/*
 * Holds the values that decide which startup dialogs and guide steps to show: sign-in and new-user
 * flags with their day counters, eight guide flags, a country flag and a banner list. It only
 * stores values and has no logic. The day counts start at 0, the booleans at false and the banner
 * list at null until set.
 */
package com.pelridor.xchat_core.home;

import java.util.List;

public class InitDialogInfo {
    /**
     * Both day counters are plain ints with no range check, and the setters accept any value,
     * including negatives.
     */
    private int signInDay = 0;
    private int newDay =0;
    /**
     * Each boolean defaults to false, so a flag that is never set reads as false.
     */
    private boolean signInShow;
    private boolean newShow;
    private boolean guide1;
    private boolean guide2;
    private boolean guide3;
    private boolean guide4;
    private boolean guide5;
    private boolean guide6;
    private boolean guide7;
    private boolean guide8;
    private boolean countryShow;
    /**
     * The banner list is stored and returned by reference, and no default list is created, so
     * callers of getBanner must handle null.
     */
    private List<BannerInfo> banner;

    public List<BannerInfo> getBanner() {
        return banner;
    }

    public int getNewDay() {
        return newDay;
    }

    public int getSignInDay() {
        return signInDay;
    }

    public boolean isCountryShow() {
        return countryShow;
    }

    public boolean isGuide1() {
        return guide1;
    }

    public boolean isGuide2() {
        return guide2;
    }

    public boolean isGuide3() {
        return guide3;
    }

    public boolean isGuide4() {
        return guide4;
    }

    public boolean isGuide5() {
        return guide5;
    }

    public boolean isGuide6() {
        return guide6;
    }

    public boolean isGuide7() {
        return guide7;
    }

    public boolean isGuide8() {
        return guide8;
    }

    public boolean isNewShow() {
        return newShow;
    }

    public boolean isSignInShow() {
        return signInShow;
    }

    public void setBanner(List<BannerInfo> banner) {
        this.banner = banner;
    }

    public void setCountryShow(boolean countryShow) {
        this.countryShow = countryShow;
    }

    public void setGuide1(boolean guide1) {
        this.guide1 = guide1;
    }

    public void setGuide2(boolean guide2) {
        this.guide2 = guide2;
    }

    public void setGuide3(boolean guide3) {
        this.guide3 = guide3;
    }

    public void setGuide4(boolean guide4) {
        this.guide4 = guide4;
    }

    public void setGuide5(boolean guide5) {
        this.guide5 = guide5;
    }

    public void setGuide6(boolean guide6) {
        this.guide6 = guide6;
    }

    public void setGuide7(boolean guide7) {
        this.guide7 = guide7;
    }

    public void setGuide8(boolean guide8) {
        this.guide8 = guide8;
    }

    public void setNewDay(int newDay) {
        this.newDay = newDay;
    }

    public void setNewShow(boolean newShow) {
        this.newShow = newShow;
    }

    public void setSignInDay(int signInDay) {
        this.signInDay = signInDay;
    }

    public void setSignInShow(boolean signInShow) {
        this.signInShow = signInShow;
    }
}
