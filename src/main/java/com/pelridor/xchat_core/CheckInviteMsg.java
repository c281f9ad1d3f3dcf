package com.pelridor.xchat_core;

/**
 * Marker kept in the object registry while the main screen checks invitation messages.
 */
public class CheckInviteMsg {
}
