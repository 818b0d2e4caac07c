/*
 * Shows one membership benefit as a titled list of rows. The heading extra becomes the toolbar
 * title. The "primeImpInfo" list is read from the "prime" bundle extra, and each entry is inflated
 * into a title-and-description row.
 */
package com.zensavel.mobile.prime;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zensavel.mobile.BaseActivity;
import com.zensavel.mobile.prime.datamodel.ABprimeInfo;
import com.app.abhibus.R;

import java.util.ArrayList;

/**
 * One membership benefit in full, opened from the status screen: the "heading" extra and the
 * "primeImpInfo" list of the "prime" bundle, a row each.
 */
public class ABPrimeFeatureInfoActivity extends BaseActivity {

    /**
     * The suppression covers the unchecked cast of the bundle's serializable value to a typed
     * list.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abprime_feature_info);
        ((TextView) findViewById(R.id.toolbarTitleTextView)).setText(getIntent().getStringExtra("heading"));
        // The menu icon acts as back on this screen.
        findViewById(R.id.menuImageView).setOnClickListener(v -> onBackPressed());
        Bundle prime = getIntent().getBundleExtra("prime");
        // A missing bundle or a missing list leaves the rows layout empty rather than failing.
        ArrayList<ABprimeInfo> infoList = prime != null ? (ArrayList<ABprimeInfo>) prime.getSerializable("primeImpInfo") : null;
        LinearLayout infoLayout = findViewById(R.id.primeFeaturesLayoutInfo);
        if (infoList != null) {
            for (ABprimeInfo info : infoList) {
                View row = LayoutInflater.from(this).inflate(R.layout.row_primefeatures, infoLayout, false);
                ((TextView) row.findViewById(R.id.primeFeatureTextView)).setText(info.getTitle());
                ((TextView) row.findViewById(R.id.primeFeatureSubTextView)).setText(info.getDesc());
                infoLayout.addView(row);
            }
        }
    }
}
