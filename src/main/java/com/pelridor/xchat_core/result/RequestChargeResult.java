/*
 * Binds ServiceResult to a raw Gson JsonObject, leaving the payload's fields untyped.
 */
package com.pelridor.xchat_core.result;

import com.google.gson.JsonObject;
import com.pelridor.xchat_framework.http_image.result.ServiceResult;

public class RequestChargeResult extends ServiceResult<JsonObject> {
}
