package com.pelridor.xchat_framework.coremanager;

/**
 * The signed-in account as some screens ask for it: its uid and ticket. The account core
 * implements this beside IAccountCore, so both give the same account.
 */
public interface IAuthCore extends ICoreManager {

    long getCurrentUid();

    String getTicket();
}
