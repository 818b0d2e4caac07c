// Stand-in for the Verloop chat client: no chat service here; it keeps its config only.
package io.verloop.sdk;

import android.content.Context;

public class Verloop {
    private VerloopConfig config;
    public boolean chatShown;

    public Verloop(Context context, VerloopConfig config) {
        this.config = config;
    }

    public void logout() {
        config = null;
        chatShown = false;
    }

    /**
     * Only sets chatShown; the SDK opens its chat screen.
     */
    public void showChat() {
        chatShown = true;
    }
}
