package com.pelridor.xchat_core.bean;

public class RoomMicInfo {
}
