// Stand-in for the Facebook SDK's callback manager: holds its callbacks; no activity result is a Facebook one.
package com.facebook;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class CallbackManager {
    final List<FacebookCallback<?>> callbacks = new ArrayList<>();

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Always false, so no result is handed to a callback, unlike the SDK, which passes
        // Facebook results on to the callbacks registered.
        return false;
    }

    public void register(FacebookCallback<?> callback) {
        callbacks.add(callback);
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
