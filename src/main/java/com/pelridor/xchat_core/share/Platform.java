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
import com.facebook.d0;
import com.facebook.e0;
import com.facebook.share.a;
import com.facebook.share.model.f;
import com.facebook.share.widget.ShareDialog;
import com.pelridor.erban.libcommon.util.LogUtils;
import com.pelridor.xchat_framework.util.util.ToastUtils;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.b_2;
import com.twitter.sdk.android.core.c_2;
import com.twitter.sdk.android.core.i;
import com.twitter.sdk.android.core.identity.h;
import com.twitter.sdk.android.core.l;
import com.twitter.sdk.android.core.n;
import com.twitter.sdk.android.core.p;
import com.twitter.sdk.android.core.s;
import com.twitter.sdk.android.core.u;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import java.util.List;

/**
 * Share entry points kept in static fields, so every caller shares one listener, one platform name
 * and one Facebook dialog.
 */
public class Platform {

    public static final String TWITTER_KEY = "YOUR_TWITTER_KEY";
    public static final String TWITTER_SECRET = "YOUR_TWITTER_SECRET";
    //推特发送成功或失败的Action
    private static final String TWEETSUCCESSACTION = "com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS";
    private static final String TWEETFAILUREACTION = "com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE";

    public static String Wechat = "wechat";
    public static String WechatMoments = "wechatmoments";
    public static String QQ = "qq";
    public static String QZone = "qzone";
    public static String Facebook = "facebook";
    public static String Twitter = "twitter";
    public static String WhatsApp = "whatsapp";
    /**
     * Set by getPlatform on every call, so it holds the platform of the most recent share that
     * reported back.
     */
    public static String name;
    public static String Line = "line";


    private static d0 callBackManager;
    private static ShareDialog shareDialog;
    private static h twitterAuthClient;

    private static PlatformActionListener mPlatformActionListener;
    private static Platform platform;

    /**
     * Registers no receiver, so Twitter composer broadcasts are not heard through an instance
     * built this way.
     */
    public Platform() {
    }

    public static String getName() {
        return name;
    }

    /**
     * Only the first call builds the instance, so only that activity registers the Twitter
     * receiver; later calls just overwrite the static name.
     */
    public static Platform getPlatform(String name, Activity activity) {
        if (platform == null) {
            platform = new Platform(activity);
        }
        setName(name);
        return platform;
    }

    /**
     * Each call replaces the callback manager and dialog, so results reach only the dialog from
     * the latest share.
     */
    public static void initFacebook(final Activity activity) {
        callBackManager = d0.a.a();
        shareDialog = new ShareDialog(activity);
        shareDialog.h(callBackManager, new e0<a>() {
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
            public void onSuccess(a result) {
                if (mPlatformActionListener != null) {
                    // Success reports a Platform whose name is set to Facebook before the listener
                    // sees it.
                    mPlatformActionListener.onComplete(getPlatform(Facebook, activity));
                }
            }
        });
    }


    /**
     * The host activity must forward its results here, or the Facebook dialog and the Twitter
     * login never finish; either client may still be null.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callBackManager != null) {
            callBackManager.a(requestCode, resultCode, data);
        }
        if (twitterAuthClient != null) {
            twitterAuthClient.g(requestCode, resultCode, data);
        }
    }

    /**
     * True only when a process named after this package sits at IMPORTANCE_FOREGROUND; a null
     * process list gives false.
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

        void onComplete(Platform platform);

        void onError(Exception e);
    }


    /**
     * Stores into a static field, so the last listener set on any instance receives all callbacks.
     */
    public void setPlatformActionListener(PlatformActionListener actionListener) {
        mPlatformActionListener = actionListener;
    }

    public class ShareToTwitterReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.debug("Overseas", "ShareToTwitterReceiver intent = " + intent.getAction());
            if (TWEETSUCCESSACTION.equals(intent.getAction())) {
                long tweetId = intent.getExtras().getLong("EXTRA_TWEET_ID");
                if (mPlatformActionListener != null) {
                    mPlatformActionListener.onComplete(getPlatform(Twitter, (Activity) context));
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
     * Nothing happens, and no listener callback fires, when the dialog cannot show link content.
     */
    public static void shareToFacebook(Activity activity, String content, String url) {
        initFacebook(activity);
        // 开启分享
        if (ShareDialog.n(f.class)) {
            f shareLinkContent = new f.a().p(content).h(Uri.parse(url)).n();
            if (shareDialog != null) {
                shareDialog.j(shareLinkContent);
            }
        }
    }

    public static void shareToFacebook(Fragment fragment, String content, String url) {
        initFacebook(fragment.getActivity());
        // 开启分享
        if (ShareDialog.n(f.class)) {
            f shareLinkContent = new f.a().p(content).h(Uri.parse(url)).n();
            if (shareDialog != null) {
                shareDialog.j(shareLinkContent);
            }
        }
    }


    /**
     * Setup runs only when s.g() returns null; a stored session goes straight to the composer,
     * otherwise login runs first.
     */
    public static void shareToTwitter(Activity activity, String content, String url) {
        if (s.g() == null) {
            //初始化推特SDK
            p twitterConfig = new p.b_2(activity)
                    .c(new c_2(Log.DEBUG))
                    .d(new n(TWITTER_KEY, TWITTER_SECRET))
                    .b(true)
                    .a();
            l.j(twitterConfig);
        }
        u session = (u) s.g().h().e();
        if (session != null) {
            shareT(activity, session, content, url);
        } else {
            twitterAuthClient = new h();
            twitterAuthClient.d();
            twitterAuthClient.a(activity, new b_2<u>() {
                @Override
                public void failure(TwitterException exception) {
                    // Login failure only shows a toast; the action listener is not told.
                    ToastUtils.showText("Twitter " + exception.getMessage());
                }

                @Override
                public void success(i<u> result) {
                    shareT(activity, result.a, content, url);
                }
            });
        }
    }

    /**
     * Unlike the Activity overload, this applies the configuration on every call.
     */
    public static void shareToTwitter(Fragment fragment, String content, String url) {
        c_2 twitter1;
        twitter1 = new c_2(Log.DEBUG);
        n authConfig = new n(TWITTER_KEY, TWITTER_SECRET);
        p twitterConfig = new p.b_2(fragment.getActivity())
                .c(twitter1)
                .d(authConfig)
                .b(true)
                .a();

        //初始化推特SDK
        l.j(twitterConfig);
        u session = (u) s.g().h().e();

        if (session == null) {
            twitterAuthClient = new h();
            twitterAuthClient.d();
            twitterAuthClient.a(fragment.getActivity(), new b_2<u>() {

                @Override
                public void failure(TwitterException exception) {
                    ToastUtils.showText("Twitter " + exception.getMessage());
                }

                @Override
                public void success(i<u> result) {
                    // On login success the session is read again from s.g() rather than taken from
                    // the result.
                    u session = (u) s.g().h().e();
                    shareT(fragment.getActivity(), session, content, url);
                }
            });
        } else {
            shareT(fragment.getActivity(), session, content, url);
        }
    }

    private static void shareT(Context context, u session, String content, String url) {
        LogUtils.debug("Overseas", " session = " + session);
        Intent composerIntent = new ComposerActivity.a(context)
                .c(session)
                .d(content + " " + url)
                .b("#twitter")
                .a();
        context.startActivity(composerIntent);
    }


    /**
     * onComplete fires as soon as the intent starts, not when the message is sent. If WhatsApp is
     * missing, startActivity throws and onError is called instead.
     */
    static public void shareToWhatsapp(Activity activity, String content, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setPackage("com.whatsapp");
            intent.setType("text/plain");
            // Content and url are joined by a newline.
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
     * A detached fragment has no activity; the resulting exception is caught and reported through
     * onError.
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
     * Same flow as WhatsApp but targeting the LINE package; completion means the app was launched.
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
     * A detached fragment's null activity ends in the catch and is reported as an error.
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
     * Listens for both composer actions on the given activity; the receiver's lifetime is bound to
     * that activity's registration.
     */
    public Platform(Activity activity) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(TWEETSUCCESSACTION);
        intentFilter.addAction(TWEETFAILUREACTION);
        ShareToTwitterReceiver shareToTwitterReceiver = new ShareToTwitterReceiver();
        activity.registerReceiver(shareToTwitterReceiver, intentFilter);
    }
}
