/*
 * An Android activity that lists songs read from a spreadsheet asset, downloads each one as an mp3
 * into StartActivity.musicDir and plays the downloaded songs through one shared static
 * MediaPlayer. Each Song carries a status code (0 to download, 1 playable, 2 playing, any other
 * value downloading). SongAdapter turns that code into a button tag, and the click handler acts on
 * the tag: "download" starts a DownloadTask, while "play" builds the playlist with filterPlayable
 * and calls playSong. When a download finishes, DownloadTask.refreshRow updates the status and may
 * start playback. While a song plays, progressUpdater redraws the seek bar every 100 ms, and
 * shaking the device pauses playback.
 */
package com.evneno.singer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import b.b.c.h;
import b.i.b.AppHelpers;

import common.base.app.BannerAdListener;
import common.base.app.DownloadCancelListener;
import common.base.app.PlayButtonClickListener;
import common.base.app.PromoClickListener;
import common.base.app.RatingDialog;
import common.base.app.SeekBarChangeListener;
import common.base.app.Song;
import common.base.app.SongViewHolder;
import common.base.app.TimeFormatter;

import com.dptechguides.R;
import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import d.i;
import d.n.a.p1;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import jxl.Cell;
import jxl.biff.EmptyCell;

@SuppressWarnings("deprecation")
public class MainActivityPro extends h {

    /**
     * Static, so it outlives the activity; onCreate replaces it and playSong swaps in each newly
     * created player, releasing the old one.
     */
    public static MediaPlayer mediaPlayer;
    public LinearLayout controlsLayout;
    public SeekBar seekBar;
    public FloatingActionButton playButton;
    public TextView currentDurationView, totalDurationView, songLabel;
    public TimeFormatter timeFormatter;
    public RelativeLayout.LayoutParams layoutParams;
    /**
     * Every row shown in the list, in spreadsheet order; the adapter holds this same list object,
     * so status changes made here show after notifyDataSetChanged.
     */
    public List<Song> songs = new ArrayList<>();
    /**
     * Fresh Song copies of the playable entries of songs, rebuilt by filterPlayable each time
     * playback starts; playSong and the prev/next controls index into this list, not into songs.
     */
    public List<Song> playlist = new ArrayList<>();
    public View parentView;
    public PowerManager powerManager;
    public PowerManager.WakeLock wakeLock;
    public Activity activity;
    public Context context;
    /**
     * currentIndex is a position in playlist, set by filterPlayable and by the prev, next and
     * completion logic.
     */
    public int titleColor, floatingBackgroundColor, currentIndex;
    public SongAdapter songAdapter;
    public ListView songListView;
    public final Handler handler = new Handler();
    /**
     * Read by the completion listener to choose the next song and flipped by controlClick.
     */
    public boolean shuffle = false, repeat = false;
    public SensorManager sensorManager;
    /**
     * State of the shake filter kept between sensor events; onCreate seeds all three before the
     * first event arrives.
     */
    public float shakeLevel, currentAcceleration, lastAcceleration;
    public FloatingActionButton ratingButton;
    public View bottomView;
    public RatingDialog ratingDialog;
    public FrameLayout adContainer;
    public AdView adView;
    @SuppressLint("SdCardPath")
    public String songListFile = "songlist.xls";
    public final SensorEventListener shakeListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            float x = sensorEvent.values[0];
            float y = sensorEvent.values[1];
            float z = sensorEvent.values[2];

            lastAcceleration = currentAcceleration;
            // Magnitude of the acceleration vector; at rest it is close to gravity, about 9.81.
            currentAcceleration = (float) Math.sqrt(z * z + (y * y + x * x));
            float delta = currentAcceleration - lastAcceleration;
            // A decaying sum of changes: each event keeps 90% of the old level and adds the new
            // delta. From a level of 9, a jump from 9.81 to 14 (delta 4.19) gives 9 × 0.9 + 4.19 =
            // 12.29, which is above 12 and triggers. A still phone lets the level decay from its
            // seed of 10 toward 0.
            shakeLevel = shakeLevel * 0.9f + delta;

            // Make this higher or lower according to how much
            // motion you want to detect
            if (shakeLevel > 12 && StartActivity.shakingEnabled) {
                // A shake only pauses a playing song and swaps the button icon back to play; it
                // never resumes playback.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playButton.setImageDrawable(AppHelpers.tinted(context, R.drawable.ic_play_arrow, titleColor));
                    Snackbar.make((parentView), "Shake event detected. " +
                            "Music Stop.", Snackbar.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
        }
    };

    @Override
    public void onBackPressed() {
        // Stopping here means leaving the screen ends playback even though the static player
        // survives.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppHelpers.applyTheme(this);
        setContentView(R.layout.activity_mainpro);

        songListView = findViewById(R.id.listView);
        adContainer = findViewById(R.id.ad_view_container);

        // Posted so that it runs on the UI thread after the container is laid out, when the
        // window's display metrics can be read.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                adContainer.removeAllViews();
                // With adClickEnabled set, the container is left empty; otherwise a banner is
                // shown when both remote flags allow it, and the promo row is shown when they do
                // not.
                if (!StartActivity.adClickEnabled) {
                    if (SplashActivity.remoteFlag && !StartActivity.noAdMob) {
                        adView = new AdView(getApplicationContext());
                        adView.setAdUnitId(StartActivity.paramId);
                        adContainer.addView(adView);
                        // Determine the screen width (less decorations) to use for the ad width.
                        Display display = getWindowManager().getDefaultDisplay();
                        DisplayMetrics outMetrics = new DisplayMetrics();
                        display.getMetrics(outMetrics);
                        float density = outMetrics.density;
                        float adWidthPixels = outMetrics.widthPixels;

                        // Converts pixels to density-independent units, with the cast truncating;
                        // 1080 px at density 2.75 gives 392.
                        int adWidth = (int) (adWidthPixels / density);
                        c.c.b.a.a.f adSize = c.c.b.a.a.f.a(MainActivityPro.this, adWidth);
                        adView.setAdSize(adSize);
                        c.c.b.a.a.e.a_2 build = new c.c.b.a.a.e.a_2();
                        c.c.b.a.a.e adRequest = new c.c.b.a.a.e(build);
                        adView.setVisibility(View.VISIBLE);
                        adView.b(adRequest);
                        adView.setAdListener(new BannerAdListener(MainActivityPro.this));
                    } else {//show promo
                        addPromoView(MainActivityPro.this);
                    }
                }
            }
        });

        activity = this;
        context = getApplicationContext();

        b.b.c.a_2 actionBar = p();
        Objects.requireNonNull(actionBar).i(true);
        p().j(true);
        p().k(R.mipmap.ic_launcher);
        titleColor = AppHelpers.themeColor(this, R.attr.titleTextColor);
        floatingBackgroundColor = AppHelpers.themeColor(this, R.attr.colorBackgroundFloating);

        // The shake listener is registered here and again in onResume, and it is unregistered in
        // onPause.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Objects.requireNonNull(sensorManager).registerListener(shakeListener, sensorManager
                        .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
        // Seeding both accelerations with gravity makes the first delta near zero, so the first
        // reading does not register as a shake.
        shakeLevel = 10.0f;
        currentAcceleration = SensorManager.GRAVITY_EARTH;
        lastAcceleration = SensorManager.GRAVITY_EARTH;
        //awake always or sleep mode depending on user options

        if (StartActivity.keepAwake) {
            powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    "MyApp::MyWakelockTag");
            // 10 × 60 × 1000 = 600000 ms; the timed acquire lets the partial wake lock lapse after
            // ten minutes.
            wakeLock.acquire(10 * 60 * 1000L);
        }
        List<Object> list = new ArrayList<>();
        try {
            InputStream inputStream = getAssets().open(songListFile);

            // Each sheet of the workbook is read in turn, and the rows of all sheets are appended
            // to one list.
            d.i workbook = i.c(inputStream);
            int numberOfSheet = workbook.a();
            for (int k = 0; k < numberOfSheet; k++) {
                d.g sheet = workbook.b(k);
                p1 sheetImpl = (p1) sheet;

                // the first row holds the column titles
                for (int i = 1; ; i++) {
                    // the sheet's cells are read on first use
                    if (sheetImpl.i == null) {
                        sheetImpl.a();
                    }
                    if (i >= sheetImpl.g_3) {
                        break;
                    }
                    String sName = "", sUrl = "";

                    // x counts the columns visited; only the first column (the name, trimmed) and
                    // the second (the URL, untrimmed) are kept, and any further columns are read
                    // and ignored.
                    for (int j = 0, x = 0; ; j++) {
                        if (sheetImpl.i == null) {
                            sheetImpl.a();
                        }
                        if (j >= sheetImpl.h) {
                            break;
                        }
                        if (sheetImpl.i == null) {
                            sheetImpl.a();
                        }
                        Cell[][] cells = sheetImpl.i;
                        Cell cellAt = cells[i][j];
                        // A missing cell is replaced by an EmptyCell and stored back into the
                        // array, so later reads of that position find a cell object.
                        if (cellAt == null) {
                            cellAt = new EmptyCell(j, i);
                            cells[i][j] = cellAt;
                        }
                        // A row with fewer than two columns leaves sName or sUrl as the empty
                        // string.
                        if (x == 0) {
                            sName = cellAt.getContents().trim();
                        } else if (x == 1) {
                            sUrl = cellAt.getContents();
                        }
                        x++;
                    }

                    // A song counts as downloaded when a file named after it with ".mp3" already
                    // exists in the music directory.
                    boolean isExist = AppHelpers.fileExists(StartActivity.musicDir,
                            sName + ".mp3");
                    // 1 = downloaded and playable, 0 = still to download
                    int status;
                    status = isExist ? 1 : 0;
                    list.add(new Song(sName, sUrl, status, false));

                }
            }
            inputStream.close();
        } catch (Exception e) {
        }
        // Any exception while reading ends the loop silently, and the rows added before the
        // failure are still used.
        songs = (List) list;

        parentView = findViewById(R.id.parent_view);
        ratingButton = findViewById(R.id.fab);
        controlsLayout = findViewById(R.id.Linear_Controls);
        bottomView = findViewById(R.id.viewBottom);

        // The list starts full height with the player controls hidden; showControls reverses this
        // once a song is played.
        hideControls();
        songAdapter = new SongAdapter(getApplicationContext(), R.layout.list_item, songs);
        songListView.setAdapter(songAdapter);

        seekBar = findViewById(R.id.seek_song_progressbar);
        playButton = findViewById(R.id.btn_play);

        seekBar.setProgress(0);
        // Progress runs from 0 to 10000, the same scale that updateProgress and the seek listener
        // work with.
        seekBar.setMax(10_000);
        songLabel = findViewById(R.id.songLabel);
        currentDurationView = findViewById(R.id.tv_song_current_duration);
        totalDurationView = findViewById(R.id.total_duration);
        // mediaPlayer is static and outlives this activity, so a player from an earlier instance
        // is stopped and released before being replaced.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setVolume(100, 100);

        timeFormatter = new TimeFormatter();

        seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(this));

        // Runs once before any song plays, so it changes nothing until the new player is playing.
        updateProgress();

        // When user touches the Play Button
        playButton.setOnClickListener(new PlayButtonClickListener(this));

    }

    public final void hideControls() {

        controlsLayout.setVisibility(View.INVISIBLE);
        layoutParams = (RelativeLayout.LayoutParams) songListView.getLayoutParams();
        // Overwrites the ABOVE anchor that showControls sets, so the list no longer sits above the
        // hidden controls.
        layoutParams.addRule(RelativeLayout.ABOVE);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.ad_view_container);

        songListView.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) ratingButton.getLayoutParams();
        // The rating button falls back to sitting above the bottom view instead of above the
        // controls.
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.viewBottom);
        ratingButton.setLayoutParams(layoutParams);

    }

    public void playSong(int index) {
        // Play song
        Song song = playlist.get(index);
        // The song is matched to its row in songs by name, because playlist holds copies rather
        // than the same objects.
        String songName = song.name;
        int x = 0;
        // status 2 marks the song now playing, 1 a playable one
        for (Song mySong : songs) {
            x++;
            // The reset to 1 is checked before the name match, so a song that was already marked 2
            // ends the loop as 2. Every row sharing the name is marked.
            if (mySong.status == 2) {
                songs.get(x - 1).status = 1;
            }
            if (mySong.name.equals(songName)) {
                songs.get(x - 1).status = 2;
            }
        }
        songAdapter.notifyDataSetChanged();

        // Displaying Song title
        songLabel.setText(song.name);
        songLabel.setSelected(true); // add this to put ellipsis
        // if a music is already playing stop it
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        try {

            Uri filePath = Uri.parse(StartActivity.musicDir.getPath() + "/" +
                    song.name + ".mp3");

            // create returns null when the file cannot be opened. start then throws, the catch
            // below shows the message, and mediaPlayer keeps the earlier, stopped player.
            MediaPlayer player = MediaPlayer.create(getApplicationContext(), filePath);
            player.start();
            if (mediaPlayer != null) mediaPlayer.release();
            mediaPlayer = player;

            playButton.setImageDrawable(AppHelpers.tinted(context,
                    R.drawable.ic_pause, titleColor));

            // Updating progress bar; a loop from an earlier song is removed so only one runs
            handler.removeCallbacks(progressUpdater);
            handler.post(progressUpdater);

            // The listener is set on the new player, so it fires for the song just started.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {

                    // With repeat on, currentIndex is left unchanged and the same song plays
                    // again. Repeat takes precedence over shuffle.
                    if (!repeat) {
                        if (!shuffle) {
                            // if not last song then play for the next one
                            if (currentIndex < (playlist.size() - 1)) {
                                // playSong takes the index explicitly, so updating currentIndex
                                // after the call is enough; with 3 songs, finishing index 2 leads
                                // to playSong(0).
                                playSong(currentIndex + 1);
                                currentIndex = currentIndex + 1;
                                return;
                            }
                            // play the first song
                            playSong(0);
                            currentIndex = 0;
                            return;
                        }
                        // Shuffle picks any index, the current one included.
                        currentIndex = new Random().nextInt(playlist.size());
                    }
                    playSong(currentIndex);
                }
            });

        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * When click on previous,next, repeat and shuffle button
     *
     * @param view this
     */
    @SuppressLint("NonConstantResourceId")
    public void controlClick(View view) {
        switch (view.getId()) {
            case R.id.btn_prev:

                // The current player is stopped before playSong, which only stops a player that
                // reports it is playing.
                mediaPlayer.stop();

                // if it reached the start of the list
                int i = currentIndex;
                // Wraps from the first song to the last: with 5 songs, currentIndex 0 becomes 4.
                if (i - 1 < 0) {
                    i = playlist.size();
                }
                currentIndex = i - 1;
                playSong(currentIndex);

                break;
            case R.id.btn_next:

                mediaPlayer.stop();

                // check if next song is there or not
                currentIndex = (currentIndex + 1) % playlist.size();
                playSong(currentIndex);
                break;
            case R.id.fab:
                ratingDialog = new RatingDialog(this);
                ratingDialog.show(this,
                        "Rating",
                        "Please take a moment to give 5 stars to " + getString(R.string.app_name)
                                + " on Google Play. Thank you for your support.",
                        "NO, THANKS",
                        "OK");
                break;
            case R.id.btn_repeat:

                // The button's highlight and the flag are flipped separately, so they stay in step
                // only because every click goes through both.
                toggleSelected((ImageButton) view);
                if (repeat) {
                    repeat = false;
                    Snackbar.make(parentView, "Repeat OFF", Snackbar.LENGTH_SHORT).show();

                } else {
                    // make repeat to true
                    Snackbar.make(parentView, "Repeat ON", Snackbar.LENGTH_SHORT).show();

                    repeat = true;
                }
                break;
            case R.id.btn_shuffle:

                toggleSelected((ImageButton) view);
                if (shuffle) {
                    shuffle = false;
                    Snackbar.make(parentView, "Shuffle OFF", Snackbar.LENGTH_SHORT).show();

                } else {
                    Snackbar.make(parentView, "Shuffle ON", Snackbar.LENGTH_SHORT).show();
                    shuffle = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Filter the list of files for only PlayableFile Files
     */
    public static List filterPlayable(MainActivityPro activity, String message) {
        // Only songs with status 1 or 2 are kept. When message names a song, currentIndex becomes
        // that song's position within the returned list; with an empty message currentIndex is
        // left alone. With rows [A:0, B:1, C:2] and message "C", the result is [B, C] and
        // currentIndex is 1.
        List playable = new ArrayList();
        int x = 0;
        for (Song song : activity.songs) {
            if (song.status == 1
                    || song.status == 2) {
                x++;

                // If several playable songs share the name, the last one wins.
                if (!message.isEmpty()) {
                    if (song.name.equals(message))
                        activity.currentIndex = x - 1;
                }
                // New Song objects are made, so status changes to playlist entries do not reach
                // the rows in songs.
                playable.add(new Song(song.name, song.url,
                        song.status, song.lyricsVisible));
            }
        }

        return playable;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home case has no break and then falls through to the share check; that check fails
        // for home, so home also reaches the superclass call.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }

        // Shares a store link built from the app's package name through the system chooser.
        if (id == R.id.shareapp) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getTitle());
            intent.putExtra(Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(intent, "Share link!"));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Background Runnable thread
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {//update initial duration
            // Each run reschedules itself 100 ms later; the chain ends only when removeCallbacks
            // runs, either in playSong before a new chain or in onDestroy.
            updateProgress();
            //re-schedule to update again
            handler.postDelayed(this, 100);
        }
    };

    /**
     * Update timer on seekBar
     */
    public final void updateProgress() {
        // Nothing is redrawn while paused or stopped, so the labels and bar keep their last
        // values.
        if (mediaPlayer.isPlaying()) {

            // Both values are in milliseconds; 30000 of 120000 gives 30000 / 120000 × 10000 = 2500
            // on the 0–10000 bar.
            long totalDuration = mediaPlayer.getDuration();
            long currentDuration = mediaPlayer.getCurrentPosition();

            // Displaying Total Duration time
            totalDurationView.setText(timeFormatter.format(totalDuration));

            // Displaying time completed playing
            currentDurationView.setText(timeFormatter.format(currentDuration));

            // Updating progress bar (scale of 10000)
            int progress = (int) ((double) currentDuration / totalDuration * 10000.0);
            seekBar.setProgress(progress);
        }

    }

    @Override
    public void onDestroy() {
        // The updater is removed here; otherwise it would keep posting itself after the activity
        // is gone.
        handler.removeCallbacks(progressUpdater);
        if (adView != null) {
            adView.a();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Shake detection is active only while the screen is in the foreground.
        sensorManager.unregisterListener(shakeListener);
        super.onPause();
        if (adView != null) {
            adView.c();
        }
    }

    @Override
    public void onResume() {
        sensorManager.registerListener(shakeListener, sensorManager
                        .getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_NORMAL);
        super.onResume();
        if (adView != null) {
            adView.d();
        }
    }

    public final void toggleSelected(ImageButton button) {
        // The flag is stored as a tag keyed by the button's own id: a non-null value means on, so
        // a click turns it off and sets the filter to white, and a null value means off, so a
        // click turns it on and sets the filter to the accent color.
        String selected = (String) button.getTag(button.getId());
        if (selected != null) {
            // This just toggles the button 'on' and 'off'
            button.setColorFilter(Color.WHITE);
            button.setTag(button.getId(), null);
        } else {
            button.setTag(button.getId(), "selected");
            button.setColorFilter((AppHelpers.themeColor(this, R.attr.colorAccent)));
        }
    }

    public static void showControls(MainActivityPro activity) {
        // Shows the controls and anchors both the list and the rating button above them, the
        // reverse of hideControls.
        activity.controlsLayout.setVisibility(View.VISIBLE);
        activity.layoutParams = (RelativeLayout.LayoutParams) activity.songListView
                .getLayoutParams();
        activity.layoutParams.addRule(RelativeLayout.ABOVE, R.id.Linear_Controls);
        activity.layoutParams.addRule(RelativeLayout.BELOW, R.id.ad_view_container);
        activity.songListView.setLayoutParams(activity.layoutParams);
        activity.layoutParams = (RelativeLayout.LayoutParams) activity.ratingButton
                .getLayoutParams();
        activity.layoutParams.addRule(RelativeLayout.ABOVE, R.id.Linear_Controls);
        activity.ratingButton.setLayoutParams(activity.layoutParams);
    }

    /**
     * Status: 0 download, 1 play, 2 playing (stop), anything else downloading
     */
    public void setButtonState(Button btn, int state) {
        // The tag set here is what the row click handler compares against, so these strings and
        // the handler's strings must match; status 3, set when a download starts, falls to the
        // default case.
        int drawable = 0;
        switch (state) {
            case 0:
                btn.setTag("download");
                drawable = R.drawable.ic_baseline_arrow_downward_24;
                break;
            case 1:
                btn.setTag("play");
                drawable = R.drawable.ic_play_arrow;
                break;
            case 2:
                btn.setTag("stop");
                drawable = R.drawable.ic_stop;
                break;
            default:
                btn.setTag("downloading");
                drawable = R.drawable.ic_baseline_arrow_downward_24_red;
                break;
        }
        btn.setBackgroundResource(drawable);
    }

    public static void addPromoView(MainActivityPro activity) {
        // The promo row is added only after the remote config has loaded and the configured
        // website contains "http".
        if (SplashActivity.configLoaded && StartActivity.adWebsite.contains("http")) {
            LayoutInflater inflater = (LayoutInflater) activity.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View promoRow = inflater.inflate(R.layout.dynamic_linearlayout_item, null);
            activity.adContainer.addView(promoRow);
            TextView tvAds = activity.findViewById(R.id.tv_ads);
            tvAds.setText(activity.getString(R.string.money1));

            tvAds.setOnClickListener(new PromoClickListener(activity));

            // Fades from invisible to opaque over 1500 ms and then back, repeating without end, so
            // the promo text blinks.
            Animation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(1500); //You can manage the blinking time with this parameter
            anim.setStartOffset(20);
            anim.setRepeatMode(Animation.REVERSE);
            anim.setRepeatCount(Animation.INFINITE);
            tvAds.startAnimation(anim);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public class DownloadTask extends AsyncTask<String, String, Object> {

        public Context context;
        public int rowPosition;
        public Song song;
        public PowerManager powerManager;
        public ProgressDialog progressDialog;
        public PowerManager.WakeLock wakeLock;
        public String downloadUrl, fileSuffix;
        public File outputFile;
        /**
         * Set once a cancel is seen during the read loop; refreshRow then deletes the partial file
         * instead of marking the song playable.
         */
        public boolean cancelled;
        public InputStream inputStream = null;
        public OutputStream outputStream = null;

        /**
         * Only the context, the row position and the song are kept.
         */
        public DownloadTask(Context context, int rowPosition, Song song, String fileDescription) {
            this.context = context;
            this.rowPosition = rowPosition;
            this.song = song;
        }

        // Begin Async task methods
        @Override
        public Object doInBackground(String... params) {
            // params[0] is the download address and params[1] the file suffix, as the adapter
            // passes {url, ".mp3"}.
            downloadUrl = params[0];
            fileSuffix = params[1];
            String songName = song.name;

            try {
                // A malformed address goes to the catch below that names it.
                URL url = new URL(downloadUrl);

                URLConnection connection = url.openConnection();
                connection.connect();
                // this will be useful so that we can show a typical 0-100% progress bar
                int fileLength = connection.getContentLength();

                // download the file
                Log.d("ANDRO_ASYNC", "Length of file: " + fileLength);
                // The output file is named from the song name and suffix, the same name that
                // fileExists and playSong look for.
                inputStream = new BufferedInputStream(connection.getInputStream(), 8192);
                outputFile = new File(StartActivity.musicDir,
                        songName + fileSuffix);

                outputStream = new FileOutputStream(outputFile);

                // A 1 MiB buffer; each read returns up to that many bytes, and only count bytes
                // are written.
                byte[] data = new byte[1024 * 1024];
                long total = 0;
                int count;
                // Checks the flag and isCancelled on each chunk, so a cancel stops the copy after
                // at most one more buffer.
                while ((count = inputStream.read(data)) != -1 && !cancelled) {
                    // allow canceling with back button
                    if (isCancelled()) {
                        cancelled = true;
                        break;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) { // only if total length is known
                        // total is a long, so total × 100 does not overflow for large files;
                        // 3000000 of 6000000 bytes gives 50. When the length is unknown (zero or
                        // less), no progress is published and the dialog stays indeterminate.
                        publishProgress("" + (int) ((total * 100) / fileLength));
                    }
                    outputStream.write(data, 0, count);
                }

                outputStream.flush();
                outputStream.close();
                inputStream.close();

                // null means success; every error path returns a message string instead, and
                // onPostExecute tells the two apart this way.
                return null;
            } catch (MalformedURLException e) {
                return ("Error : MalformedURLException " + e.toString());
            } catch (IOException e) {
                return ("Error : IOException " + e.toString());
            } catch (Exception e) {
                return ("Error : Please check your internet connection " + e.toString());
            } finally {
                closeStreams();
            }
        }

        @Override
        public void onPreExecute() {

            super.onPreExecute();

            // The dialog and the wake lock are created on the UI thread before the background work
            // begins.
            progressDialog = new ProgressDialog(context);

            progressDialog.setMessage("Downloading " + song.name + ".mp3");
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setCancelable(true);

            powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    DownloadTask.class.getName());
            // The timed acquire means the lock would lapse after ten minutes even if onPostExecute
            // were never reached.
            wakeLock.acquire(10 * 60 * 1000L);

            progressDialog.show();

            // set cancel listener
            progressDialog.setOnCancelListener(new DownloadCancelListener(this));
        }

        @Override
        public void onProgressUpdate(String... progress) {
            // if we get here, length is known, now set indeterminate to false and update the progress bar with the values
            super.onProgressUpdate(progress);
            // The first published value switches the dialog from indeterminate to a 0–100 bar.
            progressDialog.setIndeterminate(false);
            progressDialog.setMax(100);
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        public void onPostExecute(Object object) {
            // The result is either null or one of the error strings from doInBackground.
            String result = (String) object;
            wakeLock.release();
            progressDialog.dismiss();
            if (result != null) {
                Toast.makeText(context, result, Toast.LENGTH_LONG).show();
                // A failed download leaves the row offering the download again.
                song.status = 0;
                songAdapter.notifyDataSetChanged();
            } else {
                // Success and a cancelled copy both come here, because a cancel breaks out of the
                // loop and still returns null; refreshRow uses the cancelled flag to tell them
                // apart.
                refreshRow(rowPosition);
            }
        }

        public final void refreshRow(int position) {
            // The list only holds views for visible rows, so the child index is the adapter
            // position minus the first visible position. Position 12 with row 10 at the top is
            // child 2. A row scrolled off screen has no view; notifyDataSetChanged below draws
            // its new status when it shows again.
            ListView lv = songListView;
            // Getting a reference to Submit button of selected row
            View row = lv.getChildAt
                    (position - lv
                            .getFirstVisiblePosition());
            Button btn = row == null ? null : (Button) row.findViewById(R.id.btnDynamic);
            // Existing file and no cancel gives status 1; existing file after a cancel means the
            // partial file is deleted and status 0; no file gives status 0.
            if (AppHelpers.fileExists(StartActivity.musicDir,
                    song.name + ".mp3")) {
                if (!cancelled) {
                    song.status = 1;
                    if (btn != null) btn.setTag("play");
                } else {
                    if (outputFile.exists()) {
                        boolean x = outputFile.delete();
                    }
                    song.status = 0;
                    if (btn != null) btn.setTag("download");
                }
            } else {
                song.status = 0;
                if (btn != null) btn.setTag("download");
            }

            // The visible button is redrawn at once; a row with no view gets its state from the
            // next getView.
            if (btn != null) setButtonState(btn, song.status);

            String compareValue = song.name;
            // Stores the song at the clicked position, then at every row with the same name, so
            // duplicates share this one object.
            songs.set(position, song);

            int i = 0;
            for (Song mySong : songs) {
                i++;
                if (mySong.name.equals(compareValue)) {
                    songs.set(i - 1, song);
                }
            }
            songAdapter.notifyDataSetChanged();
            // Status 1 means the file is now playable.
            if (song.status == 1) {
                //check first if no playing music
                if (mediaPlayer.isPlaying()) {
                    // When another song is already playing, only the playlist is rebuilt to
                    // include the new file, and currentIndex stays as it is.
                    song.status = 1;
                    //reload playlist
                    playlist = filterPlayable(MainActivityPro.this, "");
                    Toast.makeText(context, song.name + " downloaded and ready to play.", Toast.LENGTH_SHORT).show();
                } else {//nothing playing, start the new song
                    // When nothing plays, the new song is marked 2 before filterPlayable runs, so
                    // it is kept and currentIndex points at it.
                    showControls(MainActivityPro.this);
                    song.status = 2;
                    playlist = filterPlayable(MainActivityPro.this, song.name);
                    playSong(currentIndex);
                }
            }
        }

        public void closeStreams() {
            // Runs in finally after every outcome; a stream that was never opened is still null
            // and is skipped, and close errors are ignored.
            try {
                if (outputStream != null)
                    outputStream.close();
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException ignored) {
            }
        }
    }

    public class SongAdapter extends ArrayAdapter {

        public int layoutResId;
        public List<Song> songList;
        /**
         * Holds the view returned by the latest getView call.
         */
        public View rowView;
        public DownloadTask downloadTask;

        public SongAdapter(Context context, int layoutResourceId, List<Song> songs) {
            super(context, layoutResourceId, songs);
            layoutResId = layoutResourceId;
            // songList is the same list object as songs, so the set calls in refreshRow and status
            // changes show up after notifyDataSetChanged.
            songList = songs;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final Song song = songList.get(position);
            rowView = convertView;
            final SongViewHolder holder;

            // Recycled rows reuse the holder stored in their tag, so the findViewById calls run
            // only for newly inflated rows.
            if (convertView == null) {
                LayoutInflater myInflater =
                        (LayoutInflater) getContext().getSystemService(LAYOUT_INFLATER_SERVICE);

                rowView = myInflater.inflate(layoutResId, parent, false);
                holder = new SongViewHolder();

                ImageView iconImageView = rowView.findViewById(R.id.item_icon);

                holder.titleView = rowView.findViewById(R.id.item_name);
                holder.descView = rowView.findViewById(R.id.item_desc);
                holder.actionButton = rowView.findViewById(R.id.btnDynamic);
                holder.lyricsButton = rowView.findViewById(R.id.btnDynamic2);
                holder.rowLayout = rowView.findViewById(R.id.llRow);
                holder.lyricsLayout = rowView.findViewById(R.id.llLyrics);
                holder.lyricsView = rowView.findViewById(R.id.tvLyrics);
                holder.plusButton = rowView.findViewById(R.id.btnPlus);
                holder.minusButton = rowView.findViewById(R.id.btnMinus);
                holder.copyView = rowView.findViewById(R.id.tvCopy);

                rowView.setTag(holder);
            } else {
                holder = (SongViewHolder) convertView.getTag();
            }

            // maps the data
            holder.titleView.setText(song.name);
            // Shows the app name with "Songs HD" removed.
            holder.descView.setText(getString(R.string.app_name).replace("Songs HD", ""));
            //view open if closed
            if (!song.lyricsVisible || holder.lyricsView.getText().toString().equals(".")) {
                // The lyrics panel is shown only when lyricsVisible is true and the lyrics text is
                // not exactly "."; every other case closes it, which keeps recycled rows from
                // showing another song's panel.
                holder.lyricsButton.setBackground(b.i.c.a_2.b(context, R.drawable.ic_baseline_notes_24_black));
                holder.lyricsLayout.setVisibility(View.GONE);
            } else {
                holder.lyricsLayout.setVisibility(View.VISIBLE);
                holder.lyricsButton.setBackground(b.i.c.a_2.b(context, R.drawable.ic_baseline_notes_24_white));
            }
            // Sets the tag that the click handler below reads, so both always follow the current
            // status.
            setButtonState(holder.actionButton, song.status);
            // The row now playing gets the floating background color, and every other row gets the
            // gradient.
            if (song.status == 2) {
                holder.rowLayout.setBackgroundColor(floatingBackgroundColor);
            } else {
                holder.rowLayout.setBackground(b.i.c.a_2.b(context, R.drawable.gradient_bg));
            }

            // Listeners are attached again on every getView, so a recycled row's buttons act on
            // the song now bound at this position.
            holder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.actionButton.getTag().toString().equals("download")) {
                        ConnectivityManager cm = (ConnectivityManager) getContext()
                                .getSystemService(Context.CONNECTIVITY_SERVICE);
                        // A null active network counts as not connected.
                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                        boolean isConnected = activeNetwork != null &&
                                activeNetwork.isConnectedOrConnecting();
                        if (!isConnected) {
                            Snackbar.make((parentView), "Slow or No internet.",
                                    Snackbar.LENGTH_SHORT).show();
                            return;
                        } else {
                            // Only a mounted, writable external storage state lets the download go
                            // on; read-only and every other state stop it with a message.
                            String state = Environment.getExternalStorageState();
                            boolean mExternalStorageAvailable = true;
                            switch (state) {
                                case Environment.MEDIA_MOUNTED:
                                    mExternalStorageAvailable = true;
                                    break;
                                case Environment.MEDIA_MOUNTED_READ_ONLY:
                                    // We can only read the media
                                    Toast.makeText(MainActivityPro.this, "SD card is ready only.",
                                            Toast.LENGTH_LONG).show();
                                    mExternalStorageAvailable = false;
                                    break;
                                default:
                                    // Something else is wrong. It may be one of many other states,
                                    // but all we need to know is we can neither read nor write
                                    Toast.makeText(MainActivityPro.this, "SD card is not available.",
                                            Toast.LENGTH_LONG).show();
                                    mExternalStorageAvailable = false;
                                    break;
                            }
                            if (!mExternalStorageAvailable) {
                                Snackbar.make((parentView), "SD card NOT present.",
                                        Snackbar.LENGTH_SHORT).show();
                                return;
                            }
                            Snackbar.make((parentView), StartActivity.musicDir.getAbsolutePath(), Snackbar.LENGTH_SHORT).show();

                            // Any existing file is deleted first, so the existence check below
                            // normally passes and a fresh copy is downloaded.
                            boolean f = new File(StartActivity.musicDir, song.name + ".mp3").delete();//for update
                            if (!AppHelpers.fileExists(StartActivity.musicDir,
                                    song.name + ".mp3")) {
                                // mark the row as downloading
                                song.status = 3;
                                // The activity, not the application context, is passed because the
                                // task shows a ProgressDialog with it.
                                downloadTask = new DownloadTask(activity, position, song, "Audio");
                                String[] myTaskParams = {song.url, ".mp3"};
                                downloadTask.execute(myTaskParams);
                            }
                        }
                    } else if (holder.actionButton.getTag().toString().equals("play")) {
                        // The song is marked 2 before filterPlayable so it is kept in the playlist
                        // and currentIndex points at it.
                        showControls(MainActivityPro.this);
                        song.status = 2;
                        playlist = filterPlayable(MainActivityPro.this, song.name);
                        playSong(currentIndex);
                    } else if (holder.actionButton.getTag().toString().equals("stop")) {
                        // Marks the song playable again, hides the controls and stops the player.
                        song.status = 1;
                        hideControls();
                        if (mediaPlayer.isPlaying())
                            mediaPlayer.stop();
                    } else if (holder.actionButton.getTag().toString().equals("downloading")) {
                        // Only the row status is reset, so the row shows the download button
                        // again.
                        song.status = 0;
                    }
                    // Runs on every branch that does not return early, redrawing rows with the new
                    // status and tag.
                    songAdapter.notifyDataSetChanged();
                }

            });
            holder.lyricsButton.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("UseCompatLoadingForDrawables")
                @Override
                public void onClick(View view) {

                    final TextView tvLyrics = holder.lyricsView;
                    // Lyrics are looked up in the assets by song name; the file is read again on
                    // every click.
                    String path = "SongAndLyrics/" + song.name + ".txt";
                    StringBuilder builder = new StringBuilder();
                    try {
                        InputStream stream = MainActivityPro.this.getAssets().open(path);
                        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                        String line = reader.readLine();
                        int lineNumber = 0;
                        for (; line != null; line = reader.readLine()) {
                            lineNumber++;
                            // odd and even lines get different colors
                            String fontTag;
                            if ((lineNumber & 1) != 0) {
                                fontTag = "<font color='#000000'>";
                            } else {
                                fontTag = "<font color='#1B5E20'>";
                            }
                            builder.append(fontTag + line + "</font><br>");
                        }
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // On a read error the partial text is dropped, and the empty check below
                        // shows the not-found message.
                        builder = new StringBuilder();
                    }
                    if (builder.toString().isEmpty()) {
                        builder.append("lyrics not found.");
                    }

                    // The text is rendered as HTML so that the font tags color the lines.
                    tvLyrics.setText(Html.fromHtml(builder.toString()));
                    // Flips the panel and the flag together, and swaps the icon to match the new
                    // state.
                    if (song.lyricsVisible) {
                        holder.lyricsButton.setBackground(getDrawable(R.drawable.ic_baseline_notes_24_black));
                        holder.lyricsLayout.setVisibility(View.GONE);
                        song.lyricsVisible = !song.lyricsVisible;
                    } else {
                        holder.lyricsLayout.setVisibility(View.VISIBLE);
                        song.lyricsVisible = !song.lyricsVisible;
                        holder.lyricsButton.setBackground(getDrawable(R.drawable.ic_baseline_notes_24_white));
                    }
                }
            });
            holder.plusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final TextView tvLyrics = holder.lyricsView;
                    // getTextSize returns pixels, so the new size is set in pixel units too; each
                    // click adds 2 px.
                    float size = tvLyrics.getTextSize();
                    tvLyrics.setTextSize(TypedValue.COMPLEX_UNIT_PX, size + 2);
                }
            });
            holder.minusButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final TextView tvLyrics = holder.lyricsView;
                    // Each click takes 2 px off, with no lower bound checked here.
                    float size = tvLyrics.getTextSize();
                    tvLyrics.setTextSize(TypedValue.COMPLEX_UNIT_PX, size - 2);
                }
            });
            holder.copyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Copies the rendered text, so the font tags are not included; the clip is
                    // labelled with the song name.
                    String copyString = holder.lyricsView.getText().toString();
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(song.name, copyString);
                    clipboard.setPrimaryClip(clip);
                    Snackbar.make(view, "Lyrics Copied to Clipboard", Snackbar.LENGTH_SHORT)
                            .show();

                }
            });

            // the view must be returned to our activity
            return rowView;

        }

        @Override
        public int getCount() {
            // The count and the items come from the same list that the rows read, so row positions
            // line up with songs.
            return songList.size();
        }

        @Override
        public Object getItem(int position) {
            return songList.get(position);
        }
    }
}
