// Stand-in for the tooltip library's Tooltip under its shrunk name g, with its builder i.
package com.tooltip;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;

public class g_2 extends Tooltip {
    g_2(View anchor, int styleRes, int gravity, CharSequence text, boolean cancelable, int textColor) {
        super(anchor, styleRes, gravity, text, cancelable, textColor);
    }

    /** dismiss */
    public void o() {
        dismiss();
    }

    /** Tooltip.Builder */
    public static class i {
        private final View anchor;
        private final int styleRes;
        private int gravity = Gravity.BOTTOM;
        private CharSequence text = "";
        private boolean cancelable;
        private int textColor = Color.BLACK;

        public i(View anchor, int styleRes) {
            this.anchor = anchor;
            this.styleRes = styleRes;
        }

        /** setGravity */
        public i I(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /** setText */
        public i J(CharSequence text) {
            this.text = text;
            return this;
        }

        /** setCancelable */
        public i H(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** setTextColor */
        public i K(int textColor) {
            this.textColor = textColor;
            return this;
        }

        /** show */
        public g_2 L() {
            return new g_2(anchor, styleRes, gravity, text, cancelable, textColor);
        }
    }
}
