// Stand-in for Firebase App Indexing's FirebaseUserActions (shrunk name d): keeps started actions in memory.
package com.google.firebase.appindexing;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class d_2 {
    private static final d_2 instance = new d_2();
    public final List<a_2> started = new ArrayList<>();

    /** getInstance */
    public static d_2 b() {
        return instance;
    }

    /** start */
    public Task<Void> c(a_2 action) {
        started.add(action);
        return Tasks.forResult(null);
    }

    /** end */
    public Task<Void> a(a_2 action) {
        for (int i = 0; i < started.size(); i++) {
            if (started.get(i).url.equals(action.url)) {
                started.remove(i);
                break;
            }
        }
        return Tasks.forResult(null);
    }
}
