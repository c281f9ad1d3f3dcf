package com.pelridor.xchat_core.result;

public class RoomOnlineMemberResult {
}
