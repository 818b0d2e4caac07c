// Stand-in for the CleverTap SDK's inbox listener (CTInboxListener, shrunk name f0).
package com.clevertap.android.sdk;

public interface f0 {
    /** inboxDidInitialize */
    void l();

    /** inboxMessagesDidUpdate */
    void b();
}
