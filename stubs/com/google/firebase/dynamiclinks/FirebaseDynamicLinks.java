// Stand-in for Firebase Dynamic Links: no link is pending unless the intent carries a data Uri, which is handed on.
package com.google.firebase.dynamiclinks;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks instance = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return instance;
    }

    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        if (intent == null || intent.getData() == null) {
            return Tasks.forResult(null);
        }
        // Raw intent Uri, unresolved; Firebase resolves it to the deep link.
        return Tasks.forResult(new PendingDynamicLinkData(intent.getData()));
    }
}
