// Stand-in for the Google Mobile Ads SDK's banner view. No ad server is reached: a load request
// tells the listener, on the main thread, that no ad came.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import c.c.b.a.a.c;
import c.c.b.a.a.e;
import c.c.b.a.a.f;

public class AdView extends FrameLayout {
    /** The SDK's error code for "no ad to show". */
    public static final int ERROR_CODE_NO_FILL = 3;

    public String adUnitId;
    public f adSize;
    public c adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(f adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(c adListener) {
        this.adListener = adListener;
    }

    /** Load request. */
    public void b(e request) {
        // Every load request reaches onAdFailedToLoad with ERROR_CODE_NO_FILL, posted to the main
        // thread, and nothing is sent, unlike the SDK's AdView, which requests an ad and calls
        // onAdLoaded when one comes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /** Destroy. */
    public void a() {
    }

    /** Pause. */
    public void c() {
    }

    /** Resume. */
    public void d() {
    }
}
