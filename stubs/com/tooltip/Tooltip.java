// Stand-in for the tooltip library's Tooltip and its builder: a popup with a text, shown under (or above) its anchor view.
package com.tooltip;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class Tooltip {
    private final PopupWindow popupWindow;

    /**
     * styleRes is ignored, so the popup is bare text with no background or arrow, which the
     * library draws from that style.
     */
    protected Tooltip(View anchor, int styleRes, int gravity, CharSequence text, boolean cancelable, int textColor) {
        TextView textView = new TextView(anchor.getContext());
        textView.setText(text);
        textView.setTextColor(textColor);
        popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(cancelable);
        popupWindow.setFocusable(cancelable);
        // Every gravity but TOP puts it below; the library also supports start and end.
        if (gravity == Gravity.TOP) {
            popupWindow.showAsDropDown(anchor, 0, -anchor.getHeight() * 2);
        } else {
            popupWindow.showAsDropDown(anchor);
        }
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public static class Builder {
        private final View anchor;
        private final int styleRes;
        private int gravity = Gravity.BOTTOM;
        private CharSequence text = "";
        private boolean cancelable;
        private int textColor = Color.BLACK;

        public Builder(View anchor, int styleRes) {
            this.anchor = anchor;
            this.styleRes = styleRes;
        }

        public Builder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Tooltip show() {
            return new Tooltip(anchor, styleRes, gravity, text, cancelable, textColor);
        }
    }
}
