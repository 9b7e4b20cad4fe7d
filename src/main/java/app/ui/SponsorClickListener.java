/*
 * Each click starts WebViewerActivity with StartActivity.adWebsite under the pUrl extra. The
 * static is read at click time, so whatever adWebsite holds then is what opens.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.evneno.singer.StartActivity;
import com.evneno.singer.WebViewerActivity;

/**
 * Opens the sponsor's site (StartActivity.adWebsite) in WebViewerActivity.
 */
public class SponsorClickListener implements View.OnClickListener {
    public final Activity activity;

    public SponsorClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent(activity, WebViewerActivity.class)
                .putExtra("pUrl", StartActivity.adWebsite));
    }
}
