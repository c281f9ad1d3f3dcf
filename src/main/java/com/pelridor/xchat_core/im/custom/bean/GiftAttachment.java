package com.pelridor.xchat_core.im.custom.bean;

public class GiftAttachment {
}
