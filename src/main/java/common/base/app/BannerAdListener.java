/*
 * Overrides onAdFailedToLoad so that any error code adds the promo row through
 * MainActivityPro.addPromoView. The error code itself is never looked at.
 */
package common.base.app;

import c.c.b.a.a.c;

import com.evneno.singer.MainActivityPro;

/**
 * When the banner gets no ad, the promo row shows in its place.
 */
public class BannerAdListener extends c {
    public final MainActivityPro activity;

    public BannerAdListener(MainActivityPro activity) {
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        MainActivityPro.addPromoView(activity);
    }
}
