/*
 * Home screen shown after the splash. It applies the saved theme, keeps the ad unit id and sponsor
 * link from the launching intent in static fields, loads SETTINGS preferences into static flags,
 * prepares a music folder and starts a StartupTask thread while the start button shows the wait
 * text. The start button opens MainActivityPro only once its label equals the start string; the
 * other buttons open ConfirmDialog prompts, and the theme buttons save a theme index. onResume
 * posts AdContainerRunnable to the ad container, and lifecycle calls reach adView whenever it is
 * set.
 */
package com.evneno.singer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.AdContainerRunnable;
import app.ui.ConfirmDialog;
import app.ui.SponsorClickListener;
import app.ui.StartupTask;

import b.b.c.h;
import b.i.b.AppHelpers;

import com.dptechguides.R;
import com.google.android.gms.ads.AdView;

import java.io.File;

public class StartActivity extends h {

    /**
     * Set when the class loads from the public Music directory; each onCreate replaces it with the
     * subfolder path.
     */
    public static File musicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
    /**
     * Public static flags filled by loadSettings, so other classes can read them without an
     * instance.
     */
    public static boolean vibrateEnabled;
    public static boolean keepAwake;
    public static boolean shakingEnabled;
    public static boolean noAdMob;
    public static boolean adClickEnabled;


        public Vibrator vibrator;
        public Button startButton;
        public TextView readyText;
        public RelativeLayout backgroundLayout;
        public ConfirmDialog dialog;
        public boolean initialized = true;
        public int state;
        public Handler handler = new Handler();
        /**
         * Static so the first value sticks: onCreate copies the intent extra only while the field
         * is empty, so a later StartActivity keeps the id and link from the first launch in the
         * process, even if its intent carries others.
         */
        public static String paramId = "";
        public static String adWebsite = "";

        public FrameLayout adContainer;
        public AdView adView;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            AppHelpers.applyTheme(this);
            setContentView(R.layout.activity_start);

            p().e();

            if (paramId.isEmpty()){
                paramId = getIntent().getStringExtra("ParaId");
            }

            if (adWebsite.isEmpty()) {
                adWebsite = getIntent().getStringExtra("adWebsite");
            }

            loadSettings();

            vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

            backgroundLayout = findViewById(R.id.rlBackground);
            startButton = findViewById(R.id.start_button);
            readyText = findViewById(R.id.textReady);

            loadSettings();

            // From API 23 the write permission is requested with request code 1 when it is not yet
            // granted; older versions skip the check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Check for permissions
                String[] permissions = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if(checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        n(1);
                        requestPermissions(permissions, 1);
                    } else {
                        new Handler(Looper.getMainLooper()).post(new b.i.b.a_2(permissions, this, 1));
                    }
                }
            }

            // Both branches end at a "Willie" subfolder of Music. The else branch first passes the
            // Music folder itself to AppHelpers.makeDirs.
            String musicPath = musicDir.getAbsolutePath();
            if (new File(musicPath).exists()) {
                musicDir = Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_MUSIC + "/" + "Willie" + "/");
            } else {
                musicDir = new File(Environment.getExternalStorageDirectory() + "/Music/");
                AppHelpers.makeDirs(musicDir.getAbsolutePath());
                musicDir = new File(Environment.getExternalStorageDirectory() + "/Music/" + "Willie" + "/");
            }

            // Make sure the root folder exists
            AppHelpers.makeDirs(musicDir.getAbsolutePath());

            startButton.setText(R.string.btn_wait);


            // Written before Thread.start, so the startup thread is guaranteed to see these
            // values.
            state = 2;
            initialized = true;
            (new Thread(new StartupTask(this))).start();

        }

        /**
         * Static and takes the activity explicitly. The blinking sponsor row is added only when
         * the splash loaded config and adWebsite contains "http"; otherwise the container is left
         * as it is.
         */
        public static void addAdView(StartActivity activity){
            if (SplashActivity.configLoaded){
                if (adWebsite.contains("http") ) {
                    LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                    @SuppressLint("InflateParams") View sponsorRow = inflater.inflate(R.layout.dynamic_linearlayout_item, null);
                    // Inflated without a parent and then attached, so the activity's findViewById
                    // below can reach tv_ads inside it.
                    activity.adContainer.addView(sponsorRow);

                    TextView sponsor = activity.findViewById(R.id.tv_ads);
                    sponsor.setText(activity.getString(R.string.money1));
                    sponsor.setOnClickListener(new SponsorClickListener(activity));

                    // Alpha goes from 0 to 1 over 1500 ms, then reverses and repeats without end,
                    // so the text fades in and out in a 3-second cycle.
                    @SuppressLint("ResourceType") Animation anim = new AlphaAnimation(0.0f, 1.0f);
                    anim.setDuration(1500); //You can manage the time of the blink with this parameter
                    anim.setStartOffset(20);
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setRepeatCount(Animation.INFINITE);
                    sponsor.startAnimation(anim);
                }
            }
        }



        @Override
        public void onBackPressed() {
            super.onBackPressed();
        }

        @SuppressLint("NonConstantResourceId")
        public void onThemeClick(View view) {
            // Each colour button passes a theme index from 0 to 11 to AppHelpers.saveTheme; any other
            // id does nothing.
            switch (view.getId()) {
                case R.id.blackButton:
                    AppHelpers.saveTheme(this, 0);
                    break;
                case R.id.bluegrayButton:
                    AppHelpers.saveTheme(this, 1);
                    break;
                case R.id.grayButton:
                    AppHelpers.saveTheme(this, 2);
                    break;
                case R.id.redButton:
                    AppHelpers.saveTheme(this, 3);
                    break;
                case R.id.pinkButton:
                    AppHelpers.saveTheme(this, 4);
                    break;
                case R.id.orangeButton:
                    AppHelpers.saveTheme(this, 5);
                    break;
                case R.id.brownButton:
                    AppHelpers.saveTheme(this, 6);
                    break;
                case R.id.limeButton:
                    AppHelpers.saveTheme(this, 7);
                    break;
                case R.id.greenButton:
                    AppHelpers.saveTheme(this, 8);
                    break;
                case R.id.tealButton:
                    AppHelpers.saveTheme(this, 9);
                    break;
                case R.id.blueButton:
                    AppHelpers.saveTheme(this, 10);
                    break;
                case R.id.purpleButton:
                    AppHelpers.saveTheme(this, 11);
                    break;
                default:
                    return;
            }
        }

        @SuppressLint("NonConstantResourceId")
        public void onButtonClick(View view) {

            // Placed before the switch, so every click vibrates for 100 ms when the setting is on,
            // even for an id not handled below.
            if (vibrateEnabled) {
                vibrator.vibrate(100);
            }

            switch (view.getId()) {

                case R.id.start_button:
                    // The label serves as the ready gate: while it still holds the btn_wait text
                    // set in onCreate, taps do nothing.
                    if (startButton.getText().toString().equals(this.getString(R.string.btn_start))) {
                        startActivity(new Intent(getApplicationContext(), MainActivityPro.class));
                    }
                    break;
                case R.id.share_button:
                    Button button = findViewById(R.id.privacy_button);
                    button.setText(paramId);
                    // Each of these buttons makes a fresh ConfirmDialog and stores it in dialog,
                    // replacing the earlier one.
                    dialog = new ConfirmDialog(StartActivity.this);
                    dialog.show(StartActivity.this, "Share", "Click OK to send this application to your friends", "NO, THANKS", "OK");
                    break;
                case R.id.privacy_button:
                    dialog = new ConfirmDialog(StartActivity.this);
                    dialog.show(StartActivity.this, "Policy", "Do you want to visit app privacy policy page?", "NO", "OK");
                    break;
                case R.id.moreapps_button:
                    dialog = new ConfirmDialog(StartActivity.this);
                    dialog.show(StartActivity.this, "MoreApps", "Do you want to visit developer playstore page?", "NO", "OK");
                    break;
                case R.id.setting_button:
                    dialog = new ConfirmDialog(StartActivity.this);
                    dialog.show(StartActivity.this, "Setting", "Setting", "Cancel", "OK");
                    break;
            }
        }

        @Override
        public void onResume() {
            // Recoloured on each resume from colorPrimary in the activity's theme, read through
            // AppHelpers.themeColor.
            this.backgroundLayout.setBackgroundColor(AppHelpers.themeColor(this, R.attr.colorPrimary));

            // Looked up here before posting, since addAdView reads activity.adContainer; the
            // runnable runs later on the UI thread.
            adContainer = findViewById(R.id.ad_view_container);
            adContainer.post(new AdContainerRunnable(StartActivity.this));
            super.onResume();
            // Each lifecycle forward is skipped while adView is null.
            if (adView != null)
                adView.d();

        }

        @Override
        public void onDestroy() {
            if (adView != null)
                adView.a();

            super.onDestroy();
        }

        @Override
        public void onPause() {
            if (adView != null)
                adView.c();
            super.onPause();
        }

        /**
         * Reads the private SETTINGS file; keys that were never written give vibrate off, awake
         * on, shaking on, noadmob off and adClick off.
         */
        public final void loadSettings() {
            SharedPreferences sharedPreferences = getSharedPreferences("SETTINGS", Context.MODE_PRIVATE);
            vibrateEnabled = sharedPreferences.getBoolean("vibrate", false);
            keepAwake = sharedPreferences.getBoolean("awake", true);
            shakingEnabled = sharedPreferences.getBoolean("shaking", true);
            noAdMob = sharedPreferences.getBoolean("noadmob", false);
            adClickEnabled = sharedPreferences.getBoolean("adClick", false);
        }
    }
