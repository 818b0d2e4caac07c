// Stand-in for Firebase App Indexing's FirebaseUserActions: keeps started actions in memory.
package com.google.firebase.appindexing;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class FirebaseUserActions {
    private static final FirebaseUserActions instance = new FirebaseUserActions();
    public final List<Action> started = new ArrayList<>();

    public static FirebaseUserActions getInstance() {
        return instance;
    }

    public Task<Void> start(Action action) {
        started.add(action);
        return Tasks.forResult(null);
    }

    /**
     * Drops the first started action with this url; the library logs the end instead.
     */
    public Task<Void> end(Action action) {
        for (int i = 0; i < started.size(); i++) {
            if (started.get(i).url.equals(action.url)) {
                started.remove(i);
                break;
            }
        }
        return Tasks.forResult(null);
    }
}
