/*
 * Declares one charge callback taking a url and returning a String, plus a constant equal to its
 * method name.
 */
package com.pelridor.xchat_core.count;

import com.pelridor.xchat_framework.coremanager.ICoreClient;

public interface IChargeClient extends ICoreClient{
    String chargeAction = "chargeAction";

    String chargeAction(String url);
}
