package com.pelridor.xchat_core;

public class CheckInviteMsg {
}
