/*
 * Adds nothing to SponsorClickListener, so a click opens StartActivity.adWebsite in
 * WebViewerActivity.
 */
package common.base.app;

import app.ui.SponsorClickListener;

import com.evneno.singer.MainActivityPro;

/**
 * Opens the promo URL in WebViewerActivity.
 */
public class PromoClickListener extends SponsorClickListener {

    public PromoClickListener(MainActivityPro activity) {
        super(activity);
    }
}
