// Stand-in for Twitter Kit's Logger (nothing here logs through it).
package com.twitter.sdk.android.core;

public interface Logger {
}
