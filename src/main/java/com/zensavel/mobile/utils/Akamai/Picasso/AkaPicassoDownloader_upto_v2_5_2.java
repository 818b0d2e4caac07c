/*
 * Adds nothing to UrlConnectionDownloader; the constructor only hands the Context to it.
 */
package com.zensavel.mobile.utils.Akamai.Picasso;

import android.content.Context;

import com.squareup.picasso.UrlConnectionDownloader;

/** Picasso's image downloader for the app: picasso 2.5.2's HttpURLConnection downloader. */
public class AkaPicassoDownloader_upto_v2_5_2 extends UrlConnectionDownloader {

    public AkaPicassoDownloader_upto_v2_5_2(Context context) {
        super(context);
    }
}
