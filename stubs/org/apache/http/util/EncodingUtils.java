// Stand-in for Apache HTTP legacy's EncodingUtils: a string's bytes in the named charset, else the default one.
package org.apache.http.util;

import java.io.UnsupportedEncodingException;

public final class EncodingUtils {
    public static byte[] getBytes(String data, String charset) {
        if (data == null) {
            throw new IllegalArgumentException("data may not be null");
        }
        // No charset check; the library throws IllegalArgumentException on a null or empty one.
        try {
            return data.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            return data.getBytes();
        }
    }
}
