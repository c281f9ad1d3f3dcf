/*
 * Adds no members, so it carries exactly the data of CarInfo under a separate type.
 */
package com.pelridor.xchat_core.user.bean;

public class HeadWearInfo extends CarInfo {
}
