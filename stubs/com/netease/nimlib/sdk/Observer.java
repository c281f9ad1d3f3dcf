// Stand-in for the NetEase IM SDK's Observer: receives the events a service observer was registered for.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T event);
}
