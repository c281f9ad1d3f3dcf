/*
 * Lazily created singleton for Facebook login through LoginManager and a CallbackManager, and it
 * also hands Google sign-out to GoogleLoginManager. login registers the result callback,
 * loginWithFacebook starts the flow, and the Activity must forward onActivityResult to
 * handleActivityResult so the CallbackManager can deliver the result. unregisterCallback detaches
 * it again. An authorization error while a token exists triggers a Facebook logout.
 */
package com.qualerix.module_thirdlogin.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.qualerix.module_thirdlogin.callback.LoginCallback;
import com.qualerix.module_thirdlogin.google.GoogleLoginManager;

import java.util.Collections;

public class ThirdLoginManager {

    private static ThirdLoginManager instance;
    private CallbackManager callbackManager;

    private ThirdLoginManager() {
        callbackManager = CallbackManager.Factory.create();
    }

    public static ThirdLoginManager getInstance() {
        if(instance == null) {
            ThirdLoginManager.instance = new ThirdLoginManager();
        }
        return instance;
    }

    public void logOut(){
        LoginManager.getInstance().logOut();
    }

    /**
     * Ends the Google sign-in, which needs an Activity for its client; ThirdAuthManager ends the
     * Facebook one.
     */
    public void signOut(Activity activity){
        GoogleLoginManager.getInstance().signOut(activity);
    }

    public void loginWithFacebook(Activity activity){
        // NATIVE_ONLY restricts login to the installed Facebook app, and only the public_profile
        // read permission is requested.
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.NATIVE_ONLY);
        LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
    }

    /**
     * Without this forwarding, the callback registered in login receives no result.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data){
        if(callbackManager!=null){
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The CallbackManager is recreated if missing, so login still works after it has been cleared.
     * Each outcome reaches the caller only when callback is non-null.
     */
    public void login(LoginCallback callback){
        if(callbackManager == null){
            callbackManager = CallbackManager.Factory.create();
        }

        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                if(callback!=null){
                    callback.onSuccess(loginResult);
                }
            }

            @Override
            public void onCancel() {
                if(callback!=null){
                    callback.onCancel();
                }
            }

            @Override
            public void onError(FacebookException error) {
                // The logout below sits inside this null check, so with a null callback an
                // authorization error leaves the current token in place.
                if(callback!=null) {
                    callback.onError(error);
                    //判断是否是权限错误
                    if(error instanceof FacebookAuthorizationException){
                        // logOut clears the current Facebook login state through LoginManager; it
                        // is skipped when no access token exists.
                        if (AccessToken.getCurrentAccessToken() != null) {
                            logOut();
                        }
                    }
                }
            }
        });
    }

    /**
     * Detaches the callback that login registered; handleActivityResult still forwards results to
     * the CallbackManager afterwards.
     */
    public void unregisterCallback(){
        if(callbackManager != null){
            LoginManager.getInstance().unregisterCallback(callbackManager);
        }
    }
}
