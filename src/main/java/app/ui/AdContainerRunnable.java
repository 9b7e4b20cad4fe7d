/*
 * Fills the home screen's ad container each time it runs. It always empties the container first,
 * then chooses from static flags on StartActivity and SplashActivity: leave it empty, build a
 * banner, or fall back to StartActivity.addAdView.
 */
package app.ui;

import android.util.DisplayMetrics;

import c.c.b.a.a.e;
import c.c.b.a.a.f;

import com.evneno.singer.SplashActivity;
import com.evneno.singer.StartActivity;
import com.google.android.gms.ads.AdView;

/**
 * The home screen's ad slot: unless ads are removed, a banner when the remote flag is on and AdMob
 * is not turned off, else the sponsor row.
 */
public class AdContainerRunnable implements Runnable {
    public final StartActivity activity;

    public AdContainerRunnable(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Clearing first means a second run never stacks a second view; when adClickEnabled holds,
        // the container is left empty.
        activity.adContainer.removeAllViews();
        if (StartActivity.adClickEnabled) {
            return;
        }
        if (SplashActivity.remoteFlag && !StartActivity.noAdMob) {
            activity.adView = new AdView(activity.getApplicationContext());
            activity.adView.setAdUnitId(StartActivity.paramId);
            activity.adContainer.addView(activity.adView);
            // The adaptive banner takes the screen width in dp.
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            // For example, 1080 pixels at density 3.0 gives 360; the int cast drops any fraction.
            activity.adView.setAdSize(f.a(activity, (int) (metrics.widthPixels / metrics.density)));
            activity.adView.b(new e(new e.a_2()));
        } else {
            // Reached when remoteFlag is off or noAdMob is set.
            StartActivity.addAdView(activity);
        }
    }
}
