// Stand-in for Firebase App Indexing's FirebaseAppIndex (shrunk name c): keeps indexed items in memory by url.
package com.google.firebase.appindexing;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

public class c_2 {
    private static final c_2 instance = new c_2();
    public final Map<String, e_2> indexed = new LinkedHashMap<>();

    /** getInstance */
    public static c_2 a() {
        return instance;
    }

    /** update */
    public Task<Void> b(e_2... indexables) {
        for (e_2 indexable : indexables) {
            indexed.put(indexable.url, indexable);
        }
        return Tasks.forResult(null);
    }
}
