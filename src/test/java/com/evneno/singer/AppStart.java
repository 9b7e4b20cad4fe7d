/*
 * A walk-through rather than an assertion test. It launches SplashActivity with the launcher
 * intent, builds StartActivity from the Intent the splash starts, waits for start-up to finish,
 * clicks start and builds MainActivityPro from the resulting Intent, printing what each screen
 * shows. Each step needs the Intent from the step before, so the screens must run in this order.
 * waitForNext pumps the main looper and sleeps, because the work finishes through posted messages
 * and real background threads.
 */
package com.evneno.singer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import com.dptechguides.R;

import common.base.app.Song;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app under Robolectric as Android's launcher does, follows each screen it opens and
 * prints what each shows: mvn -B -ntp test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The user has granted the storage permission that StartActivity asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // ACTION_MAIN with CATEGORY_LAUNCHER matches the intent Android sends when the user taps
        // the app icon.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        System.out.println("SplashActivity: fetching the remote config");
        // The splash fetches the remote config, so this can take real time; it fails after about
        // ten seconds.
        Intent next = waitForNext(splash, null);
        System.out.println("SplashActivity opens " + next.getComponent().getShortClassName()
                + " (ParaId " + next.getStringExtra("ParaId") + ", adWebsite "
                + next.getStringExtra("adWebsite") + ")");

        // Only create runs at first, so the texts are printed as onCreate leaves them, before
        // start and resume go on.
        ActivityController<StartActivity> home = Robolectric.buildActivity(StartActivity.class, next).create();
        StartActivity start = home.get();
        System.out.println("StartActivity: " + start.readyText.getText() + ", start button reads \""
                + start.startButton.getText() + "\"");
        home.start().postCreate(null).resume().visible();
        // The condition ends this wait, and waitForNext then returns null; no new activity is
        // expected yet.
        waitForNext(start, () -> start.startButton.getText().toString()
                .equals(start.getString(R.string.btn_start)));
        System.out.println("StartActivity: start button reads \"" + start.startButton.getText() + "\"");
        for (int id : new int[]{R.id.share_button, R.id.privacy_button, R.id.moreapps_button, R.id.setting_button}) {
            System.out.println("StartActivity: button \"" + ((Button) start.findViewById(id)).getText() + "\"");
        }
        start.startButton.performClick();
        // getNextStartedActivity removes the Intent from the shadow's queue, so each call sees a
        // newer one.
        Intent main = shadowOf(start).getNextStartedActivity();
        System.out.println("StartActivity opens " + main.getComponent().getShortClassName());

        MainActivityPro player = Robolectric.buildActivity(MainActivityPro.class, main).setup().get();
        // Idles again so anything MainActivityPro posted while filling its list has run before the
        // count is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = player.findViewById(R.id.listView);
        System.out.println("MainActivityPro lists " + list.getCount() + " songs of assets/songlist.xls:");
        for (Song song : player.songs) {
            System.out.println("  " + song.name + "  <" + song.url + ">  "
                    + (song.status == 0 ? "to download" : "downloaded"));
        }
    }

    /** Runs the main looper until the activity starts another (returned) or the condition holds. */
    private static Intent waitForNext(Activity activity, java.util.function.BooleanSupplier done)
            throws InterruptedException {
        // 200 tries with a 50 ms sleep give about ten seconds of wall time; the sleep gives
        // background threads time, since idle only runs the main looper.
        for (int tries = 0; tries < 200; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked before the queue, so a met condition wins over a started
            // activity in the same pass.
            if (done != null && done.getAsBoolean()) {
                return null;
            }
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError(activity.getLocalClassName() + " did not go on");
    }
}
