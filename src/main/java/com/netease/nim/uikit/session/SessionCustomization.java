package com.netease.nim.uikit.session;

import com.netease.nim.uikit.session.actions.BaseAction;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What a chat screen offers besides text: the action buttons under the input, and whether the
 * sticker panel is shown.
 */
public class SessionCustomization implements Serializable {

    public ArrayList<BaseAction> actions;

    public boolean withSticker;
}
