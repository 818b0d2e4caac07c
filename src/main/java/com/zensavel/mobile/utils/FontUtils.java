/*
 * Loads fonts from the app's assets and hands out one shared Typeface per asset path. Each is
 * created on first request and kept in a static map for every later call, whichever Context asks.
 * The style overload only chooses between the bold and regular files. setDefaultFont overwrites
 * one of Typeface's own static fields by reflection, so only reads of that field made after the
 * call get the regular font.
 */
package com.zensavel.mobile.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Gives the app's fonts (assets fonts/Roboto-*.ttf), one Typeface per file, and can put the
 * regular one in place of a system default face (DEFAULT, MONOSPACE, SERIF, SANS_SERIF).
 */
public class FontUtils {
    private static final Map<String, Typeface> cache = new HashMap<>();

    public static Typeface getTypeface(Context context, String fontFile) {
        // HashMap has no locking of its own. Holding the map's monitor across the get and the put
        // means two threads asking for the same new file create it only once.
        synchronized (cache) {
            Typeface typeface = cache.get(fontFile);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(), fontFile);
                cache.put(fontFile, typeface);
            }
            return typeface;
        }
    }

    /** The font file for a text style: bold gives Roboto-Bold, any other style Roboto-Regular. */
    public static Typeface getTypeface(Context context, int style) {
        // Only the BOLD bit is tested. BOLD_ITALIC (3) contains BOLD (1) and so gets Roboto-Bold,
        // while ITALIC (2) does not and gets Roboto-Regular.
        return getTypeface(context, ((style & Typeface.BOLD) != 0) ? "fonts/Roboto-Bold.ttf" : "fonts/Roboto-Regular.ttf");
    }

    public static void setDefaultFont(Context context, String staticTypefaceFieldName) {
        replaceFont(staticTypefaceFieldName, getTypeface(context, "fonts/Roboto-Regular.ttf"));
    }

    private static void replaceFont(String staticTypefaceFieldName, Typeface newTypeface) {
        try {
            // getDeclaredField looks only at fields declared on Typeface itself, so the name must
            // match one of its statics exactly, e.g. "SANS_SERIF". setAccessible allows writing
            // it, and the null target in set addresses the static field.
            Field field = Typeface.class.getDeclaredField(staticTypefaceFieldName);
            field.setAccessible(true);
            field.set(null, newTypeface);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
