// Stand-in for the Facebook SDK's CallbackManager: the activity results of Facebook screens go through it (none are started here, so it takes none).
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
