// Stand-in for the Facebook SDK's profile: nobody is signed in, so there is no current profile.
package com.facebook;

import android.net.Uri;

public class Profile {
    private final String id;

    public Profile(String id) {
        this.id = id;
    }

    public static Profile getCurrentProfile() {
        // Always null, unlike the SDK, which returns the signed-in profile.
        return null;
    }

    public Uri getProfilePictureUri(int width, int height) {
        return Uri.parse("https://graph.facebook.com/" + id + "/picture?width=" + width + "&height=" + height);
    }
}
