// Stand-in for Firebase App Indexing's Indexable (shrunk name e, builder a_2): a named, described url.
package com.google.firebase.appindexing;

public class e_2 {
    public final String name;
    public final String description;
    public final String url;

    e_2(String name, String description, String url) {
        this.name = name;
        this.description = description;
        this.url = url;
    }

    public static class a_2 {
        private String name, description, url;

        /** setName */
        public a_2 d(String name) {
            this.name = name;
            return this;
        }

        /** setDescription */
        public a_2 c(String description) {
            this.description = description;
            return this;
        }

        /** setUrl */
        public a_2 e(String url) {
            this.url = url;
            return this;
        }

        /** build */
        public e_2 a() {
            return new e_2(name, description, url);
        }
    }
}
