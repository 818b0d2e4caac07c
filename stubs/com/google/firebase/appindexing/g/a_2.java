// Stand-in for Firebase App Indexing's Actions builders (shrunk name g.a; a: newView).
package com.google.firebase.appindexing.g;

public class a_2 {
    /** newView */
    public static com.google.firebase.appindexing.a_2 a(String name, String url) {
        return new com.google.firebase.appindexing.a_2("ViewAction", name, url);
    }
}
