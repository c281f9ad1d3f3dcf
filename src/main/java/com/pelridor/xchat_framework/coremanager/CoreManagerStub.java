/*
 * Empty class with no fields, methods or declared supertypes.
 */
package com.pelridor.xchat_framework.coremanager;

public class CoreManagerStub {
}
