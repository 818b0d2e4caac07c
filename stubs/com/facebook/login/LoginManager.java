// Stand-in for the Facebook SDK's login: no Facebook account here, so each login started ends as cancelled.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private final List<FacebookCallback<LoginResult>> callbacks = new ArrayList<>();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        if (callbackManager != null) {
            callbackManager.register(callback);
        }
        callbacks.add(callback);
    }

    /** The login ends, after the caller's current step, as cancelled. */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<FacebookCallback<LoginResult>> pending = new ArrayList<>(callbacks);
                // Callbacks are dropped after one cancel, so each login needs a new
                // registerCallback; the SDK keeps them registered and opens a login screen.
                callbacks.clear();
                for (FacebookCallback<LoginResult> callback : pending) {
                    callback.onCancel();
                }
            }
        });
    }
}
