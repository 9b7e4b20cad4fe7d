/*
 * Checks the home screen opened with an ad unit and a sponsor site as extras: the start button
 * that waits before opening the player, theme colours that persist, the confirm dialogs, saved
 * settings, and the sponsor row or banner chosen from the splash's static flags. Each test resets
 * those statics and grants storage permission, then builds activities with Robolectric. Helpers
 * click a button, take the latest alert dialog and press one of its buttons, idling the main
 * looper after.
 */
package com.evneno.singer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.Vibrator;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import app.ui.ConfirmDialog;

import com.dptechguides.R;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Before
    public void setUp() {
        StartActivity.paramId = "";
        StartActivity.adWebsite = "";
        SplashActivity.configLoaded = false;
        SplashActivity.remoteFlag = false;
        // Granted up front; the start test later expects the music folder to exist.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private ActivityController<StartActivity> open(String adWebsite) {
        Intent intent = new Intent().putExtra("ParaId", "ca-app-pub-1/2").putExtra("adWebsite", adWebsite);
        // Not yet created, so each test picks its own lifecycle step.
        return Robolectric.buildActivity(StartActivity.class, intent);
    }

    private StartActivity ready(String adWebsite) throws InterruptedException {
        StartActivity activity = open(adWebsite).setup().get();
        // Polls up to 100 times with 20 ms real sleeps, about 2 s in all, idling the main looper
        // so work done on another thread can post its result; if Start never shows, the activity
        // is returned anyway and the caller's assertion fails.
        for (int tries = 0; tries < 100 && !activity.startButton.getText().toString().equals("Start"); tries++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    @Test
    public void startOpensPlayerOnlyOnceTheButtonReadsStart() throws InterruptedException {
        // Created only: the button still shows the wait text and a click opens nothing.
        StartActivity waiting = open("").create().get();
        assertEquals(waiting.getString(R.string.btn_wait), waiting.startButton.getText().toString());
        waiting.startButton.performClick();
        assertNull(shadowOf(waiting).getNextStartedActivity());

        StartActivity activity = ready("");
        assertEquals(activity.getString(R.string.btn_start), activity.startButton.getText().toString());
        activity.startButton.performClick();
        assertEquals(MainActivityPro.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Start also stores the unit from the extra in the static field.
        assertEquals("ca-app-pub-1/2", StartActivity.paramId);
        assertTrue(StartActivity.musicDir.getPath().endsWith("Willie") && StartActivity.musicDir.isDirectory());
    }

    @Test
    public void themeButtonRecolorsTheScreenAndHoldsWhenOpenedAgain() {
        ActivityController<StartActivity> controller = open("").setup();
        int before = ((ColorDrawable) controller.get().backgroundLayout.getBackground()).getColor();
        controller.get().findViewById(R.id.redButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int red = ((ColorDrawable) controller.get().backgroundLayout.getBackground()).getColor();
        assertEquals(0xFFC62828, red);
        assertTrue(before != red);

        // A second activity starts out red, so the choice is kept beyond the instance that made
        // it.
        StartActivity again = open("").setup().get();
        assertEquals(red, ((ColorDrawable) again.backgroundLayout.getBackground()).getColor());
    }

    private static void answer(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling lets the dialog's click handling and dismissal finish before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog press(StartActivity activity, int button) {
        activity.findViewById(button).performClick();
        // Returns whichever dialog was shown last, so a button that shows none yields an earlier
        // dialog or null.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void dialogsActOnOkAndOnlyCloseOtherwise() {
        StartActivity activity = open("").setup().get();
        AlertDialog share = press(activity, R.id.share_button);
        answer(share, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(share.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());

        answer(press(activity, R.id.share_button), AlertDialog.BUTTON_POSITIVE);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // Positive on share starts a chooser that wraps the send intent, whose text is the store
        // page followed by this package name.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(ConfirmDialog.STORE_PAGE + activity.getPackageName(), send.getStringExtra(Intent.EXTRA_TEXT));

        answer(press(activity, R.id.privacy_button), AlertDialog.BUTTON_POSITIVE);
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewerActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals(ConfirmDialog.PRIVACY_PAGE, policy.getStringExtra("pUrl"));

        answer(press(activity, R.id.moreapps_button), AlertDialog.BUTTON_POSITIVE);
        // More apps opens the developer page as intent data, not through the web viewer's extra.
        assertEquals(ConfirmDialog.DEVELOPER_PAGE, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void settingsAreSavedReadBackAndVibrateEveryPress() {
        StartActivity activity = open("").setup().get();
        assertFalse(StartActivity.vibrateEnabled);
        assertTrue(StartActivity.shakingEnabled);
        AlertDialog dialog = press(activity, R.id.setting_button);
        activity.dialog.vibrateBox.setChecked(true);
        activity.dialog.shakingBox.setChecked(false);
        answer(dialog, AlertDialog.BUTTON_POSITIVE);

        // Overwriting the statics and then reloading shows that the values come back from saved
        // storage, not from memory.
        StartActivity.vibrateEnabled = false;
        StartActivity.shakingEnabled = true;
        activity.loadSettings();
        assertTrue(StartActivity.vibrateEnabled);
        // This test never touches it, so it reads true after loading.
        assertTrue(StartActivity.keepAwake);
        assertFalse(StartActivity.shakingEnabled);

        // With vibration now on, even the privacy button buzzes for 100 ms.
        activity.findViewById(R.id.privacy_button).performClick();
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void sponsorRowShowsForAnHttpSiteAndOpensIt() {
        // As after a splash that loaded its config.
        SplashActivity.configLoaded = true;
        StartActivity activity = open("http://127.0.0.1/sponsor").setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView sponsor = activity.findViewById(R.id.tv_ads);
        assertEquals(activity.getString(R.string.money1), sponsor.getText().toString());
        sponsor.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewerActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/sponsor", web.getStringExtra("pUrl"));

        // With a site that doesn't start with http, the row is left out of the layout, so
        // findViewById gives null rather than a hidden view.
        StartActivity.adWebsite = "no site";
        StartActivity plain = open("").setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(plain.findViewById(R.id.tv_ads));
    }

    @Test
    public void bannerTakesTheAdSlotWhenTheRemoteFlagIsOn() {
        SplashActivity.configLoaded = true;
        SplashActivity.remoteFlag = true;
        StartActivity activity = open("http://127.0.0.1/sponsor").setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The remote flag puts an ad view as the container's first child, carrying the unit from
        // the ParaId extra, and the sponsor row is absent even with an http site.
        AdView banner = (AdView) activity.adContainer.getChildAt(0);
        assertEquals("ca-app-pub-1/2", banner.adUnitId);
        assertNull(activity.findViewById(R.id.tv_ads));
    }

    @Test
    public void backLeavesHomeAndWebViewer() {
        StartActivity activity = open("").setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());

        Intent intent = new Intent().putExtra("pUrl", " http://127.0.0.1/page ");
        WebViewerActivity web = Robolectric.buildActivity(WebViewerActivity.class, intent).setup().get();
        // Spaces around pUrl are trimmed before the page loads.
        assertEquals("http://127.0.0.1/page", shadowOf(web.webView).getLastLoadedUrl());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }
}
