// Stand-in for the NetEase IM SDK's SystemMessage (only named as a parameter type by the code).
package com.netease.nimlib.sdk.msg.model;

public class SystemMessage {
}
