/*
 * Serializable pair of boolean flags, isAnchor and isUnion, each false by default and exposed
 * through plain accessors.
 */
package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;

public class UserGuildInfo implements Serializable {

    private boolean isAnchor;
    private boolean isUnion;

    public boolean isAnchor() {
        return this.isAnchor;
    }

    public boolean isUnion() {
        return this.isUnion;
    }

    public void setAnchor(boolean anchor) {
        this.isAnchor = anchor;
    }

    public void setUnion(boolean union) {
        this.isUnion = union;
    }
}
