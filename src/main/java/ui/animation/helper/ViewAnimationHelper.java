/*
 * Forwards translation and alpha to the View's own setters, giving callers one static entry point;
 * the private constructor means it is never instantiated.
 */
package ui.animation.helper;

import android.view.View;

/**
 * Sets a view's animated properties; used by the welcome pager's page transformer.
 */
public final class ViewAnimationHelper {

    private ViewAnimationHelper() {
    }

    public static void setTranslationX(View view, float translationX) {
        view.setTranslationX(translationX);
    }

    public static void setAlpha(View view, float alpha) {
        // Alpha runs from 0, fully transparent, to 1, opaque.
        view.setAlpha(alpha);
    }
}
