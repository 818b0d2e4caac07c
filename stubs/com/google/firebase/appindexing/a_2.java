// Stand-in for Firebase App Indexing's Action (shrunk name a): a user action on a named url.
package com.google.firebase.appindexing;

public class a_2 {
    public final String type;
    public final String name;
    public final String url;

    public a_2(String type, String name, String url) {
        this.type = type;
        this.name = name;
        this.url = url;
    }
}
