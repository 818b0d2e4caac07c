// Stand-in for the Verloop chat client (shrunk name d): no chat service here; it keeps its config only.
package io.verloop.sdk;

import android.content.Context;

public class d_2 {
    private VerloopConfig config;
    public boolean chatShown;

    public d_2(Context context, VerloopConfig config) {
        this.config = config;
    }

    /** logout */
    public void c() {
        config = null;
        chatShown = false;
    }

    /** showChat */
    public void e() {
        chatShown = true;
    }
}
