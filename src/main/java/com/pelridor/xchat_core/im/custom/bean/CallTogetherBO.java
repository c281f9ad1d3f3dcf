/*
 * Serializable holder for one count and two run flags, reachable only through its getters and
 * setters. Nothing here links the three values to each other.
 */
package com.pelridor.xchat_core.im.custom.bean;

import java.io.Serializable;

public class CallTogetherBO implements Serializable {

    private int num;
    private boolean run;
    private boolean runScreen;

    public int getNum() {
        return num;
    }

    public boolean isRun() {
        return run;
    }

    public boolean isRunScreen() {
        return runScreen;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setRun(boolean run) {
        this.run = run;
    }

    public void setRunScreen(boolean runScreen) {
        this.runScreen = runScreen;
    }
}
