package com.pelridor.erban.ui.im.actions;

import java.io.Serializable;

/**
 * A Serializable type whose one method has an empty body.
 */
public class GiftActionEvent implements Serializable {

    public  void onGiftActionEvent(long fromAccount)
    {
    }
}
