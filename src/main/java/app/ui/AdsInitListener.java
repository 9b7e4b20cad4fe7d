/*
 * Logs one line naming the activity each time a is called. The status argument is never read, so
 * nothing else depends on this listener.
 */
package app.ui;

import android.app.Activity;
import android.util.Log;

import c.c.b.a.a.w.c;
import c.c.b.a.e.a.fn2;

/**
 * Told when the Mobile Ads SDK has started up for an activity.
 */
public class AdsInitListener implements c {
    public static final String TAG = "AdsInitListener";
    public final Activity activity;

    public AdsInitListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void a(fn2 status) {
        Log.i(TAG, "Mobile Ads started for " + activity.getLocalClassName());
    }
}
