/*
 * Groups two lists of HeadwearOrCarInfo, one for gift vehicles and one for head items. Either list
 * stays null until its setter is called.
 */
package com.pelridor.xchat_core.user.bean;

import java.io.Serializable;
import java.util.List;

/**
 * <p> 礼物或者座驾列表回参 </p>
 */

public class GiftOrCarResult implements Serializable {
    private List<HeadwearOrCarInfo> giftCar;
    private List<HeadwearOrCarInfo> head;

    public List<HeadwearOrCarInfo> getGiftCar() {
        return giftCar;
    }

    public List<HeadwearOrCarInfo> getHead() {
        return head;
    }

    public void setGiftCar(List<HeadwearOrCarInfo> giftCar) {
        this.giftCar = giftCar;
    }

    public void setHead(List<HeadwearOrCarInfo> head) {
        this.head = head;
    }
}
