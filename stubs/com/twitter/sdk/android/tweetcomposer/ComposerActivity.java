// Stand-in for Twitter Kit's ComposerActivity: the tweet screen, started with the text to tweet (it shows nothing here).
package com.twitter.sdk.android.tweetcomposer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.twitter.sdk.android.core.TwitterSession;

public class ComposerActivity extends Activity {
    public static final String EXTRA_TEXT = "EXTRA_TEXT";

    public static class Builder {
        private final Context context;
        private TwitterSession session;
        private String text = "";
        private String hashtags = "";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder session(TwitterSession twitterSession) {
            session = twitterSession;
            return this;
        }

        public Builder text(String tweetText) {
            text = tweetText;
            return this;
        }

        public Builder hashtags(String... tags) {
            hashtags = " " + String.join(" ", tags);
            return this;
        }

        public Intent createIntent() {
            if (session == null) {
                throw new IllegalStateException("TwitterSession must not be null");
            }
            // Only the text with the hashtags goes into the intent. The session is checked for
            // null but not passed on, unlike Twitter Kit, which hands the session's token to the
            // tweet screen.
            return new Intent(context, ComposerActivity.class).putExtra(EXTRA_TEXT, text + hashtags);
        }
    }
}
