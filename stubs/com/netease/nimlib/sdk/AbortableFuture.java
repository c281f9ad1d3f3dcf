// Stand-in for the NetEase IM SDK's AbortableFuture (what login and enterChatRoom return).
package com.netease.nimlib.sdk;

public interface AbortableFuture<T> extends InvocationFuture<T> {
}
