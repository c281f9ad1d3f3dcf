/*
 * Shares a text and a link to Facebook, Twitter, WhatsApp or Line, and reports each outcome to one
 * static PlatformActionListener. Facebook goes through a ShareDialog whose CallbackManager is
 * rebuilt on every share. Twitter logs in first when there is no active session, then opens the
 * SDK composer, whose result comes back as a broadcast. The host activity must pass its results to
 * onActivityResult, or Facebook and Twitter-login callbacks never fire. Tweet results reach the
 * listener only after getPlatform has built the shared instance, because its constructor registers
 * the broadcast receiver. WhatsApp and Line send a plain-text ACTION_SEND to the app's package and
 * report completion as soon as that activity starts.
 */
package com.pelridor.xchat_core.share;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.facebook.FacebookException;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.pelridor.erban.libcommon.util.LogUtils;
import com.pelridor.xchat_framework.util.util.ToastUtils;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import java.util.List;

public class Platform {

    /**
     * Both overloads of shareToTwitter pass this key and secret into TwitterAuthConfig when they
     * initialize the SDK.
     */
    public static final String TWITTER_KEY = "YOUR_TWITTER_KEY";
    public static final String TWITTER_SECRET = "YOUR_TWITTER_SECRET";
    //推特发送成功或失败的Action
    private static final String TWEETSUCCESSACTION = "com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS";
    /**
     * The receiver compares only against the success action, so this action, and any other it
     * receives, takes the failure branch.
     */
    private static final String TWEETFAILUREACTION = "com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE";

    /**
     * These platform identifiers are stored into name by setName, so listeners can tell which
     * platform finished by calling getName.
     */
    public static String Wechat = "wechat";
    public static String WechatMoments = "wechatmoments";
    public static String QQ = "qq";
    public static String QZone = "qzone";
    public static String Facebook = "facebook";
    public static String Twitter = "twitter";
    public static String WhatsApp = "whatsapp";
    /**
     * Shared by every caller. Each getPlatform call and each tweet success overwrites it, so it
     * holds only the most recently set platform.
     */
    public static String name;
    public static String Line = "line";


    /**
     * This stays null until the first Facebook share, which is why onActivityResult checks it
     * before forwarding.
     */
    private static CallbackManager callBackManager;
    private static ShareDialog shareDialog;
    /**
     * This is only assigned when a Twitter login is needed, so it may stay null if a session
     * already exists.
     */
    private static TwitterAuthClient twitterAuthClient;

    /**
     * One listener serves every platform; setting a new one replaces the old, and each callback
     * site checks it for null.
     */
    private static PlatformActionListener mPlatformActionListener;
    private static Platform platform;

    /**
     * This constructor registers no tweet receiver, unlike Platform(Activity).
     */
    public Platform() {
    }

    public static String getName() {
        return name;
    }

    /**
     * The activity is used only on the first call, which builds the instance and registers the
     * receiver; later calls only change name. For example, getPlatform(WhatsApp, a) then
     * getPlatform(Line, b) returns the same object, with getName() now "line".
     */
    public static Platform getPlatform(String name, Activity activity) {
        if (platform == null) {
            platform = new Platform(activity);
        }
        setName(name);
        return platform;
    }

    /**
     * Each call replaces both the CallbackManager and the dialog, so only the latest dialog's
     * results are delivered. The three outcomes map to onCancel, onError and onComplete.
     */
    public static void initFacebook(final Activity activity) {
        callBackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(activity);
        shareDialog.registerCallback(callBackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onCancel() {
                if (mPlatformActionListener != null) {
                    mPlatformActionListener.onCancel();
                }
            }

            @Override
            public void onError(FacebookException error) {
                if (mPlatformActionListener != null) {
                    mPlatformActionListener.onError(error);
                }
            }

            @Override
            public void onSuccess(Sharer.Result result) {
                if (mPlatformActionListener != null) {
                    // getPlatform sets name to Facebook before onComplete receives the shared
                    // instance, and on its first call it also registers the tweet receiver.
                    mPlatformActionListener.onComplete(getPlatform(Facebook, activity));
                }
            }
        });
    }


    /**
     * Every result is forwarded to both the Facebook manager and the Twitter auth client;
     * whichever has not been created yet is skipped.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callBackManager != null) {
            callBackManager.onActivityResult(requestCode, resultCode, data);
        }
        if (twitterAuthClient != null) {
            twitterAuthClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns true only if some running process has the package's name and foreground importance;
     * a null process list gives false.
     */
    public boolean isRunForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String pkgName = context.getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcessInfos = activityManager.getRunningAppProcesses();
        if (appProcessInfos == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcessInfo : appProcessInfos) {
            if (appProcessInfo.processName.equals(pkgName)
                    && (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)) {
                return true;
            }
        }
        return false;
    }


    public interface PlatformActionListener {

        void onCancel();

        /**
         * The Platform passed in carries the source platform through getName rather than through a
         * field of its own.
         */
        void onComplete(Platform platform);

        void onError(Exception e);
    }


    /**
     * Although this is an instance method, it writes the static listener, so it affects shares
     * started through any instance or static call.
     */
    public void setPlatformActionListener(PlatformActionListener actionListener) {
        mPlatformActionListener = actionListener;
    }

    /**
     * This is an inner class, so Platform.this is available for onComplete.
     */
    public class ShareToTwitterReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.debug("Overseas", "ShareToTwitterReceiver intent = " + intent.getAction());
            // Every other action is treated as failure and reported as a plain Exception that
            // carries no detail.
            if (TWEETSUCCESSACTION.equals(intent.getAction())) {
                long tweetId = intent.getExtras().getLong("EXTRA_TWEET_ID");
                if (mPlatformActionListener != null) {
                    // Setting name first lets the listener's getName() return "twitter".
                    setName(Twitter);
                    mPlatformActionListener.onComplete(Platform.this);
                }
            } else {
                Intent retryIntent = intent.getExtras().getParcelable("EXTRA_RETRY_INTENT");
                if (mPlatformActionListener != null) {
                    mPlatformActionListener.onError(new Exception());
                }
            }
        }
    }


    public static void setName(String name) {
        Platform.name = name;
    }


    /**
     * If the dialog cannot show link content, nothing is displayed and the listener is never
     * called. The text becomes the quote, and the url is parsed into the content URL.
     */
    public static void shareToFacebook(Activity activity, String content, String url) {
        initFacebook(activity);
        // 开启分享
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent shareLinkContent = new ShareLinkContent.Builder().setQuote(content).setContentUrl(Uri.parse(url)).build();
            if (shareDialog != null) {
                shareDialog.show(shareLinkContent);
            }
        }
    }

    /**
     * Works like the Activity overload, using the fragment's host activity for the dialog.
     */
    public static void shareToFacebook(Fragment fragment, String content, String url) {
        initFacebook(fragment.getActivity());
        // 开启分享
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent shareLinkContent = new ShareLinkContent.Builder().setQuote(content).setContentUrl(Uri.parse(url)).build();
            if (shareDialog != null) {
                shareDialog.show(shareLinkContent);
            }
        }
    }


    /**
     * Setup runs only when TwitterCore.getInstance() returns null; a stored session goes straight to the composer,
     * otherwise login runs first.
     */
    public static void shareToTwitter(Activity activity, String content, String url) {
        if (TwitterCore.getInstance() == null) {
            //初始化推特SDK
            TwitterConfig twitterConfig = new TwitterConfig.Builder(activity)
                    .logger(new DefaultLogger(Log.DEBUG))
                    .twitterAuthConfig(new TwitterAuthConfig(TWITTER_KEY, TWITTER_SECRET))
                    .debug(true)
                    .build();
            com.twitter.sdk.android.core.Twitter.initialize(twitterConfig);
        }
        // The session is read after any initialization, so a login stored from an earlier run
        // skips the authorization step.
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
        if (session != null) {
            openTweetComposer(activity, session, content, url);
        } else {
            twitterAuthClient = new TwitterAuthClient();
            // Any pending authorization is cancelled before starting a new one on the fresh
            // client.
            twitterAuthClient.cancelAuthorize();
            twitterAuthClient.authorize(activity, new Callback<TwitterSession>() {
                @Override
                public void failure(TwitterException exception) {
                    // A failed login only shows a toast; the listener is not told.
                    ToastUtils.showText("Twitter " + exception.getMessage());
                }

                @Override
                public void success(Result<TwitterSession> result) {
                    openTweetComposer(activity, result.data, content, url);
                }
            });
        }
    }

    /**
     * Unlike the Activity overload, this one rebuilds the config and initializes the SDK on every
     * call, even when it is already set up.
     */
    public static void shareToTwitter(Fragment fragment, String content, String url) {
        DefaultLogger logger;
        logger = new DefaultLogger(Log.DEBUG);
        TwitterAuthConfig authConfig = new TwitterAuthConfig(TWITTER_KEY, TWITTER_SECRET);
        TwitterConfig twitterConfig = new TwitterConfig.Builder(fragment.getActivity())
                .logger(logger)
                .twitterAuthConfig(authConfig)
                .debug(true)
                .build();

        //初始化推特SDK
        com.twitter.sdk.android.core.Twitter.initialize(twitterConfig);
        // When there is a stored session, the composer opens at once without going through
        // authorization.
        TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();

        if (session == null) {
            twitterAuthClient = new TwitterAuthClient();
            twitterAuthClient.cancelAuthorize();
            twitterAuthClient.authorize(fragment.getActivity(), new Callback<TwitterSession>() {

                @Override
                public void failure(TwitterException exception) {
                    ToastUtils.showText("Twitter " + exception.getMessage());
                }

                @Override
                public void success(Result<TwitterSession> result) {
                    // On login success the session is read again from TwitterCore rather than taken from
                    // the result.
                    TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
                    openTweetComposer(fragment.getActivity(), session, content, url);
                }
            });
        } else {
            openTweetComposer(fragment.getActivity(), session, content, url);
        }
    }

    /**
     * The composer text is the content, a space, then the url; for "Join me" and "abc" that gives
     * "Join me abc". The hashtag is always #twitter. The result arrives only through
     * ShareToTwitterReceiver.
     */
    private static void openTweetComposer(Context context, TwitterSession session, String content, String url) {
        LogUtils.debug("Overseas", " session = " + session);
        Intent composerIntent = new ComposerActivity.Builder(context)
                .session(session)
                .text(content + " " + url)
                .hashtags("#twitter")
                .createIntent();
        context.startActivity(composerIntent);
    }


    /**
     * Completion is reported as soon as startActivity returns, so it means WhatsApp was opened,
     * not that anything was sent. Without WhatsApp installed, startActivity throws, and that
     * exception goes to onError.
     */
    static public void shareToWhatsapp(Activity activity, String content, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setPackage("com.whatsapp");
            intent.setType("text/plain");
            // The content and the url are joined by a newline, for example "Join me\nabc".
            intent.putExtra(Intent.EXTRA_TEXT, content + "\n" + url);
            activity.startActivity(intent);
            if (mPlatformActionListener != null) {
                mPlatformActionListener.onComplete(getPlatform(WhatsApp, activity));
            }
        } catch (Exception e) {
            if (mPlatformActionListener != null) {
                mPlatformActionListener.onError(e);
            }
            LogUtils.debug("overseas", " shareToWhatsapp e = " + e.toString());
        }
    }

    /**
     * Same flow as the Activity overload, started from the fragment's host activity.
     */
    static public void shareToWhatsapp(Fragment fragment, String content, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setPackage("com.whatsapp");
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, content + "\n" + url);
            fragment.getActivity().startActivity(intent);
            if (mPlatformActionListener != null) {
                mPlatformActionListener.onComplete(getPlatform(WhatsApp, fragment.getActivity()));
            }
        } catch (Exception e) {
            if (mPlatformActionListener != null) {
                mPlatformActionListener.onError(e);
            }
            LogUtils.debug("overseas", " shareToWhatsapp e = " + e.toString());
        }
    }


    /**
     * Same flow as shareToWhatsapp, aimed at Line's package; a missing app ends in onError.
     */
    static public void shareToLine(Activity activity, String content, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setPackage("jp.naver.line.android");
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, content + "\n" + url);
            activity.startActivity(intent);
            if (mPlatformActionListener != null) {
                mPlatformActionListener.onComplete(getPlatform(Line, activity));
            }
        } catch (Exception e) {
            if (mPlatformActionListener != null) {
                mPlatformActionListener.onError(e);
            }
            LogUtils.debug("overseas", " shareToLine e = " + e.toString());
        }
    }

    /**
     * Fragment variant of shareToLine, using the host activity both to start the share and for
     * getPlatform.
     */
    static public void shareToLine(Fragment fragment, String content, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setPackage("jp.naver.line.android");
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, content + "\n" + url);
            fragment.getActivity().startActivity(intent);
            if (mPlatformActionListener != null) {
                mPlatformActionListener.onComplete(getPlatform(Line, fragment.getActivity()));
            }
        } catch (Exception e) {
            if (mPlatformActionListener != null) {
                mPlatformActionListener.onError(e);
            }
            LogUtils.debug("overseas", " shareToLine e = " + e.toString());
        }
    }

    /**
     * Listens for both composer actions through the application context, so the receiver outlives
     * the given activity and keeps serving later ones.
     */
    public Platform(Activity activity) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TWEETSUCCESSACTION);
        intentFilter.addAction(TWEETFAILUREACTION);
        ShareToTwitterReceiver shareToTwitterReceiver = new ShareToTwitterReceiver();
        // The receiver is registered once per constructed Platform; through getPlatform that
        // happens once for the shared instance.
        activity.getApplicationContext().registerReceiver(shareToTwitterReceiver, intentFilter);
    }
}
