/*
 * Read-only chat settings whose enable and beta flags are Strings compared as text; fallback_url
 * is stored as given with no URL checks.
 */
package com.zensavel.mobile.datamodel;

import java.io.Serializable;

public class ABChatConfig implements Serializable {
    private String enableChat;
    private String fallback_url;
    private String isBeta;

    public String getEnableChat() {
        return enableChat;
    }

    public String getFallback_url() {
        return fallback_url;
    }

    public String getIsBeta() {
        return isBeta;
    }
}
