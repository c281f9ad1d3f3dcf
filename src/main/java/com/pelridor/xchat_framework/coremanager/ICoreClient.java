package com.pelridor.xchat_framework.coremanager;

/**
 * 通知的接口
 */
public interface ICoreClient {

}
