package com.pelridor.xchat_core.utils;

public class StringUtils {
}
