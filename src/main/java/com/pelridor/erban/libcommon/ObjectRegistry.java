package com.pelridor.erban.libcommon;

import java.util.HashMap;
import java.util.Map;

/**
 * Objects the app keeps by name for the rest of the process.
 */
public class ObjectRegistry {
    public static final Map<String, Object> objects = new HashMap<>();
}
