/*
 * Holds nine independent guide flags, each a plain boolean with a getter and setter and nothing
 * linking them. Every flag starts false, so a flag that is never set reads as false.
 */
package com.pelridor.xchat_core.home;

public class InitNewUserInfo {

    /**
     * Unlike InitDialogInfo, which has eight guide flags, this class adds guide9 and carries no
     * day counters, country flag or banners.
     */
    private boolean guide1;
    private boolean guide2;
    private boolean guide3;
    private boolean guide4;
    private boolean guide5;
    private boolean guide6;
    private boolean guide7;
    private boolean guide8;
    private boolean guide9;


    /**
     * Getters return the stored value directly, and setters overwrite it with no validation.
     */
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

    public boolean isGuide9() {
        return guide9;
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

    public void setGuide9(boolean guide9) {
        this.guide9 = guide9;
    }
}
