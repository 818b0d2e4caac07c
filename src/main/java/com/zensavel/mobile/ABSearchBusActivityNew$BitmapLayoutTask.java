package com.zensavel.mobile;

import android.graphics.Bitmap;
import android.widget.RelativeLayout.LayoutParams;

import com.app.abhibus.R;

class BitmapLayoutTask extends ABSearchBusActivityNew.SmallImageFetchTask {
    final ABSearchBusActivityNew activity;

    BitmapLayoutTask(ABSearchBusActivityNew aBSearchBusActivityNew) {
        aBSearchBusActivityNew.super();
        this.activity = aBSearchBusActivityNew;
    }

    // Pushes the list images down below the loaded bitmap (and the header on return journeys).
    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        try {
            int height;
            LayoutParams layoutParams;
            // The header offset applies only when the selection source matches the return-journey
            // string, ignoring case. A null source counts as no match, so the offset stays 0.
            if (!(this.activity.appHelper.getSourceOfSelection() == null || !this.activity.appHelper.getSourceOfSelection().equalsIgnoreCase(this.activity.getResources().getString(R.string.from_return_journy)))) {
                height = this.activity.headerDivider.getHeight();
                // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
                LayoutParams layoutParams2 = new LayoutParams(-1, -2);
                layoutParams2.setMargins(0, height, 0, 0);
                this.activity.backgroundBusListImageView.setLayoutParams(layoutParams2);
            } else {
                height = 0;
            }
            LayoutParams layoutParams3 = new LayoutParams(-1, -2);
            if (bitmap != null) {
                layoutParams = layoutParams3;
                // The top margin is the bitmap height plus the header offset. For example, a 300px
                // bitmap under a 40px divider gives 340.
                layoutParams3.setMargins(0, bitmap.getHeight() + height, 0, 0);
            } else {
                layoutParams = layoutParams3;
                // With no bitmap the bottom image is reset to the top, even on return journeys.
                layoutParams3.setMargins(0, 0, 0, 0);
            }
            this.activity.bottomImageView.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
