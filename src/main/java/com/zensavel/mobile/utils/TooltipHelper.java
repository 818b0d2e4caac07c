/*
 * Builds a padded, white-on-translucent-black TextView and shows it in a PopupWindow anchored to
 * the activity's decor view. It then schedules the popup's own dismissal on the text view's
 * message queue. The returned window lets a caller dismiss it early, and null means nothing was
 * shown.
 */
package com.zensavel.mobile.utils;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Shows a short message in a dark bubble at the top of the screen, just below the app bar, for
 * the given number of milliseconds (a String, as the server sends it). A null or empty message
 * shows nothing.
 */
public class TooltipHelper {

    public static PopupWindow show(Activity activity, String message, String durationMillis, int yOffset) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(message))
            return null;
        TextView textView = new TextView(activity);
        textView.setText(message);
        textView.setTextColor(Color.WHITE);
        // #CC000000 is black at alpha 0xCC, about 80% opaque.
        textView.setBackgroundColor(Color.parseColor("#CC000000"));
        // This converts 8 dp to pixels and truncates: density 2.0 gives 16 px on each side, and
        // 1.5 gives 12.
        int padding = (int) (8 * activity.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        final PopupWindow popup = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        View root = activity.getWindow().getDecorView();
        try {
            // The popup is centred horizontally and pushed down yOffset pixels from the top. If
            // showing throws, the error is printed and null is returned, so no dismissal is ever
            // scheduled.
            popup.showAtLocation(root, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, yOffset);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        long duration;
        try {
            // A null or non-numeric duration falls back to 5000 ms. "3000" waits 3 s, while "3s"
            // or null waits 5 s. The parse happens only after the popup is already visible.
            duration = Long.parseLong(durationMillis);
        } catch (NumberFormatException e) {
            duration = 5000;
        }
        // The runnable goes through the text view's handler. The isShowing check keeps it from
        // acting on a popup the caller already dismissed through the returned reference.
        textView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popup.isShowing())
                    popup.dismiss();
            }
        }, duration);
        return popup;
    }
}
