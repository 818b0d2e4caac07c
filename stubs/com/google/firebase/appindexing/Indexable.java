// Stand-in for Firebase App Indexing's Indexable and its builder: a named, described url.
package com.google.firebase.appindexing;

public class Indexable {
    public final String name;
    public final String description;
    public final String url;

    Indexable(String name, String description, String url) {
        this.name = name;
        this.description = description;
        this.url = url;
    }

    public static class Builder {
        private String name, description, url;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Indexable build() {
            return new Indexable(name, description, url);
        }
    }
}
