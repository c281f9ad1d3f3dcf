// Stand-in for the NetEase IM SDK's GenderEnum.
package com.netease.nimlib.sdk.uinfo.constant;

public enum GenderEnum {
    MALE, FEMALE
}
