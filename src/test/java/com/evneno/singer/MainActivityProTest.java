/*
 * Drives MainActivityPro under Robolectric with its shared statics set back before each test.
 * reset points StartActivity.musicDir at a temporary folder and registers 3000 ms media for the
 * three sheet songs, so ShadowMediaPlayer can prepare them. The paused executor holds every
 * AsyncTask until a test calls runAll, so a test can act between a download's start and its end.
 * open writes one-byte files when songs should count as downloaded, then builds the activity and
 * idles; rowButton idles before reading rows because the list lays out through the main looper.
 */
package com.evneno.singer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import app.snackbar.SnackbarManager;

import com.dptechguides.R;
import com.sun.net.httpserver.HttpServer;

import common.base.app.Song;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityProTest {
    /**
     * The first three songs of the sheet in list order; the listing test checks the activity's
     * songs against this array by index.
     */
    static final String[] NAMES = {"Blue Morning", "River Road", "Evening Star"};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * AsyncTasks queue here instead of running, so each test decides with runAll when background
     * work happens.
     */
    private final PausedExecutorService executor = new PausedExecutorService();

    /** Resets what the screens share, points Music/Willie at a fresh folder and registers the songs' media. */
    static void reset(File musicDir) {
        // Building a new activity does not clear static fields, so each one is set back here
        // before every test.
        StartActivity.musicDir = musicDir;
        StartActivity.adWebsite = "";
        StartActivity.shakingEnabled = true;
        StartActivity.keepAwake = true;
        StartActivity.adClickEnabled = false;
        StartActivity.noAdMob = false;
        SplashActivity.remoteFlag = false;
        SplashActivity.configLoaded = false;
        // Cleared so no snackbar state carries over from an earlier test.
        SnackbarManager.instance = null;
        // Reports external storage as mounted for the code that checks it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Context context = RuntimeEnvironment.getApplication();
        for (String name : NAMES) {
            // The Uri must match the path the player is given, the folder path plus the name plus
            // .mp3, or the shadow has no media registered for it.
            Uri uri = Uri.parse(musicDir.getPath() + "/" + name + ".mp3");
            // MediaInfo(3000, 0) means each song lasts 3000 ms and prepares with no delay; the
            // repeat and seek checks rely on the 3000.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, uri),
                    new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
    }

    static MainActivityPro open(boolean downloaded, File musicDir) throws Exception {
        if (downloaded) {
            for (String name : NAMES) {
                // One byte is enough: the tests treat any file with the song's name as a
                // downloaded song.
                Files.write(new File(musicDir, name + ".mp3").toPath(), new byte[]{1});
            }
        }
        // Built with no intent extras, unlike the launcher flow in AppStart.
        MainActivityPro activity = Robolectric.buildActivity(MainActivityPro.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * row is a position among the list's current children, not a song index; the two agree only
     * while the list is scrolled to the top.
     */
    static Button rowButton(MainActivityPro activity, int row, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.songListView.getChildAt(row).findViewById(id);
    }

    /**
     * Advances the looper clock, so delayed posts such as progress updates and song ends run.
     */
    static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Before
    public void setUp() {
        reset(folder.getRoot());
        // Every AsyncTask started during the test goes to the paused executor.
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    @After
    public void tearDown() {
        // Drops tasks the test never ran, so none leak into the next test.
        executor.shutdownNow();
    }

    @Test
    public void sheetSongsAreListedWithTheirDownloadState() throws Exception {
        // Only the second song has a file, so row 0 must offer download and row 1 play, as read
        // from the button tags.
        Files.write(new File(folder.getRoot(), "River Road.mp3").toPath(), new byte[]{1});
        MainActivityPro activity = open(false, folder.getRoot());
        assertEquals(3, activity.songListView.getCount());
        for (int index = 0; index < 3; index++) {
            assertEquals(NAMES[index], activity.songs.get(index).name);
            assertTrue(activity.songs.get(index).url.startsWith("https://"));
        }
        assertEquals("download", rowButton(activity, 0, R.id.btnDynamic).getTag());
        assertEquals("play", rowButton(activity, 1, R.id.btnDynamic).getTag());
        TextView desc = activity.songListView.getChildAt(0).findViewById(R.id.item_desc);
        // The expected description keeps its trailing space.
        assertEquals("Singer ", desc.getText().toString());
    }

    @Test
    public void downloadFetchesTheSongIntoMusicFolderAndStartsIt() throws Exception {
        // Port 0 lets the system pick a free port, which getAddress reads back.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        byte[] song = new byte[5000];
        server.createContext("/song.mp3", exchange -> {
            // The declared length equals the body, 5000 bytes, which the file-size assertion
            // relies on.
            exchange.sendResponseHeaders(200, song.length);
            exchange.getResponseBody().write(song);
            exchange.close();
        });
        server.start();
        try {
            MainActivityPro activity = open(false, folder.getRoot());
            // Overwriting url after open works because the test changes the same Song object the
            // activity later downloads.
            activity.songs.get(0).url = "http://127.0.0.1:" + server.getAddress().getPort() + "/song.mp3";
            rowButton(activity, 0, R.id.btnDynamic).performClick();
            // runAll runs the download on the test thread; the idle after it delivers the result
            // on the main looper.
            executor.runAll();
            shadowOf(Looper.getMainLooper()).idle();

            // The file holds all 5000 bytes, the song plays at once, its name is on the label and
            // its row now offers stop.
            assertEquals(5000, new File(folder.getRoot(), "Blue Morning.mp3").length());
            assertTrue(MainActivityPro.mediaPlayer.isPlaying());
            assertEquals("Blue Morning", activity.songLabel.getText().toString());
            assertEquals("stop", rowButton(activity, 0, R.id.btnDynamic).getTag());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void failedOrCancelledDownloadOffersTheDownloadAgain() throws Exception {
        int closedPort;
        // Binding and then closing the socket leaves a port nothing listens on, so the connection
        // is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            closedPort = socket.getLocalPort();
        }
        MainActivityPro activity = open(false, folder.getRoot());
        activity.songs.get(0).url = "http://127.0.0.1:" + closedPort + "/song.mp3";
        rowButton(activity, 0, R.id.btnDynamic).performClick();
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        // A failure shows as a toast beginning "Error : " and puts the row back to download.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : "));
        assertEquals("download", rowButton(activity, 0, R.id.btnDynamic).getTag());

        File source = folder.newFile("source.bin");
        // 3 << 20 is 3145728 bytes, read through a file: URI instead of HTTP.
        Files.write(source.toPath(), new byte[3 << 20]);
        activity.songs.get(1).url = source.toURI().toString();
        rowButton(activity, 1, R.id.btnDynamic).performClick();
        // The dialog is cancelled before runAll, so the cancelled flag is already set when the
        // task runs; no file may remain and the row must offer download again.
        ShadowProgressDialog.getLatestDialog().cancel();
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(folder.getRoot(), "River Road.mp3").exists());
        assertEquals("download", rowButton(activity, 1, R.id.btnDynamic).getTag());
    }

    @Test
    public void downloadEndingWithItsRowOffScreenStillStartsTheSong() throws Exception {
        MainActivityPro activity = open(false, folder.getRoot());
        // 40 filler rows make the list longer than the screen; their empty urls are never fetched.
        for (int index = 0; index < 40; index++) {
            activity.songs.add(new Song("Filler " + index, "", 0, false));
        }
        activity.songAdapter.notifyDataSetChanged();
        File source = folder.newFile("source.bin");
        Files.write(source.toPath(), new byte[100]);
        activity.songs.get(0).url = source.toURI().toString();
        rowButton(activity, 0, R.id.btnDynamic).performClick();
        // Scrolls to position 42 so row 0 leaves the screen before the task ends; the assertion
        // below confirms the list really scrolled.
        activity.songListView.setSelection(42);
        idleFor(100);
        assertTrue(activity.songListView.getFirstVisiblePosition() > 0);

        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        // Status 2 is playing in Song's numbering, so the result reached the song model even with
        // no row view for it.
        assertEquals("Blue Morning", playing(activity));
        assertEquals(2, activity.songs.get(0).status);
    }

    /**
     * Clicks the view and idles, so any work the click posts has run before the caller checks.
     */
    private static void control(MainActivityPro activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the label only while something plays and null otherwise, so one assertion covers both
     * the song and the playing state.
     */
    private static String playing(MainActivityPro activity) {
        return MainActivityPro.mediaPlayer.isPlaying() ? activity.songLabel.getText().toString() : null;
    }

    @Test
    public void playPauseStopAndTheControlsChangeWhatPlays() throws Exception {
        MainActivityPro activity = open(true, folder.getRoot());
        // The files exist, so row 0's button plays at once without a download.
        rowButton(activity, 0, R.id.btnDynamic).performClick();
        assertEquals("Blue Morning", playing(activity));
        assertEquals(View.VISIBLE, activity.controlsLayout.getVisibility());

        activity.playButton.performClick();
        assertNull(playing(activity));
        activity.playButton.performClick();
        assertEquals("Blue Morning", playing(activity));

        // prev from the first song wraps to the last, and next from the last wraps back to the
        // first.
        control(activity, R.id.btn_prev);
        assertEquals("Evening Star", playing(activity));
        control(activity, R.id.btn_next);
        assertEquals("Blue Morning", playing(activity));
        control(activity, R.id.btn_next);
        assertEquals("River Road", playing(activity));

        // With the first repeat press, River Road plays again once its 3000 ms have passed. After
        // the second press, each end goes on to the next song and wraps from Evening Star to Blue
        // Morning.
        control(activity, R.id.btn_repeat);
        idleFor(3100);
        assertEquals("River Road", playing(activity));
        control(activity, R.id.btn_repeat);
        idleFor(3100);
        assertEquals("Evening Star", playing(activity));
        idleFor(3100);
        assertEquals("Blue Morning", playing(activity));

        // With shuffle on, the next song is not fixed, so only continued playback is checked.
        control(activity, R.id.btn_shuffle);
        assertTrue(activity.shuffle);
        idleFor(3100);
        assertTrue(MainActivityPro.mediaPlayer.isPlaying());

        // currentIndex doubles as a child position, which holds here because all three rows fit on
        // screen. Pressing the playing row's button stops playback and hides the controls.
        rowButton(activity, activity.currentIndex, R.id.btnDynamic).performClick();
        assertNull(playing(activity));
        assertEquals(View.INVISIBLE, activity.controlsLayout.getVisibility());
    }

    @Test
    public void unopenableSongKeepsAPlayerAndReplacedPlayersAndUpdatesEnd() throws Exception {
        Uri river = Uri.parse(folder.getRoot().getPath() + "/River Road.mp3");
        // Opening River Road throws, so the test can show that a failing song still leaves a
        // usable player.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), river),
                new IOException("unreadable"));
        open(true, folder.getRoot());
        // A second activity makes a new static player, and the earlier one must end up released,
        // in the END state.
        MediaPlayer earlier = MainActivityPro.mediaPlayer;
        ActivityController<MainActivityPro> controller = Robolectric.buildActivity(MainActivityPro.class).setup();
        MainActivityPro activity = controller.get();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(earlier).getState());

        rowButton(activity, 0, R.id.btnDynamic).performClick();
        MediaPlayer blue = MainActivityPro.mediaPlayer;
        // River Road fails to open, so nothing plays after 200 ms, yet next still moves on to
        // Evening Star.
        rowButton(activity, 1, R.id.btnDynamic).performClick();
        idleFor(200);
        assertFalse(MainActivityPro.mediaPlayer.isPlaying());

        control(activity, R.id.btn_next);
        assertEquals("Evening Star", playing(activity));
        // Switching songs must also release the player that played Blue Morning.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(blue).getState());
        // A one-element array, so the anonymous watcher can change the count.
        int[] updates = {0};
        activity.currentDurationView.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {}
            public void onTextChanged(CharSequence text, int start, int before, int count) {}
            public void afterTextChanged(Editable text) {
                updates[0]++;
            }
        });
        idleFor(1000);
        // One update chain runs, at most one update each 100 ms.
        assertTrue(updates[0] <= 10);
        // Destroying the activity must leave no progressUpdater queued on the handler.
        controller.pause().stop().destroy();
        assertFalse(activity.handler.hasCallbacks(activity.progressUpdater));
    }

    @Test
    public void seekMovesPlaybackOnRelease() throws Exception {
        MainActivityPro activity = open(true, folder.getRoot());
        rowButton(activity, 0, R.id.btnDynamic).performClick();
        SeekBar.OnSeekBarChangeListener listener = shadowOf(activity.seekBar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(activity.seekBar);
        // Progress 5000 of 10000 on a 3000 ms song gives 1500 ms; the delta of 100 allows for
        // playback moving on.
        activity.seekBar.setProgress(5000);
        listener.onStopTrackingTouch(activity.seekBar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1500, MainActivityPro.mediaPlayer.getCurrentPosition(), 100);
        idleFor(100);
        // About 1600 ms after the 100 ms idle, shown as 0:01 because seconds are truncated; the
        // 3000 ms total shows as 0:03.
        assertEquals("0:01", activity.currentDurationView.getText().toString());
        assertEquals("0:03", activity.totalDurationView.getText().toString());
    }

    @Test
    public void lyricsShowInTwoColoursResizeAndCopy() throws Exception {
        MainActivityPro activity = open(false, folder.getRoot());
        // The second song has no lyrics, so opening them shows the not-found text.
        rowButton(activity, 1, R.id.btnDynamic2).performClick();
        TextView missing = activity.songListView.getChildAt(1).findViewById(R.id.tvLyrics);
        assertEquals("lyrics not found.", missing.getText().toString());

        rowButton(activity, 0, R.id.btnDynamic2).performClick();
        View row = activity.songListView.getChildAt(0);
        TextView lyrics = row.findViewById(R.id.tvLyrics);
        assertEquals(View.VISIBLE, row.findViewById(R.id.llLyrics).getVisibility());
        assertTrue(lyrics.getText().toString().startsWith("The kettle sings before the sun"));
        // The lyrics carry at least two colour spans, and only the first two are checked.
        ForegroundColorSpan[] spans = ((Spanned) lyrics.getText()).getSpans(0, lyrics.length(), ForegroundColorSpan.class);
        assertEquals(0xFF000000, spans[0].getForegroundColor());
        assertEquals(0xFF1B5E20, spans[1].getForegroundColor());

        // Each plus or minus changes the size by 2 as getTextSize reports it, so one plus and two
        // minuses net -2.
        float size = lyrics.getTextSize();
        row.findViewById(R.id.btnPlus).performClick();
        assertEquals(size + 2, lyrics.getTextSize(), 0.01);
        row.findViewById(R.id.btnMinus).performClick();
        row.findViewById(R.id.btnMinus).performClick();
        assertEquals(size - 2, lyrics.getTextSize(), 0.01);

        // Copy puts the whole lyrics text on the clipboard as its first item.
        row.findViewById(R.id.tvCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(lyrics.getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

    }

    @Test
    public void shakePausesAndTheWakeLockIsTaken() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The accelerometer is added before open so that the activity finds it and registers a
        // listener.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        MainActivityPro activity = open(true, folder.getRoot());
        // keepAwake was set true in reset, so the wake lock is already held after open.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        rowButton(activity, 0, R.id.btnDynamic).performClick();
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Plain gravity along z, about 9.8, is not a shake and playback goes on; 20 along z is a
        // shake and pauses it.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0, 0, SensorManager.GRAVITY_EARTH}).build());
        assertEquals("Blue Morning", playing(activity));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0, 0, 20}).build());
        assertNull(playing(activity));
    }

    @Test
    public void ratingAndShareMenuAct() throws Exception {
        MainActivityPro activity = open(false, folder.getRoot());
        // fab opens the rating dialog; its negative button starts nothing, and its positive one
        // opens the store page ending in the package id.
        control(activity, R.id.fab);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
        control(activity, R.id.fab);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("?id=" + activity.getPackageName()));

        // Share goes through a chooser, so the SEND intent sits inside it as EXTRA_INTENT.
        shadowOf(activity).clickMenuItem(R.id.shareapp);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
    }

    @Test
    public void promoRowShowsWhenTheBannerGetsNoAd() throws Exception {
        // Set as if the config had loaded with the remote flag on, so a banner goes in and
        // adWebsite is the URL the promo row opens.
        SplashActivity.remoteFlag = true;
        SplashActivity.configLoaded = true;
        StartActivity.adWebsite = "http://127.0.0.1/promo";
        MainActivityPro activity = open(false, folder.getRoot());
        // An identity check: the container's first child must be the very AdView the activity
        // holds.
        assertTrue(activity.adContainer.getChildAt(0) == activity.adView);
        TextView promo = activity.findViewById(R.id.tv_ads);
        promo.performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewerActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/promo", web.getStringExtra("pUrl"));
    }

    @Test
    public void backAndHomeStopPlaybackAndLeave() throws Exception {
        MainActivityPro activity = open(true, folder.getRoot());
        rowButton(activity, 0, R.id.btnDynamic).performClick();
        // Back stops the music and finishes the activity.
        activity.onBackPressed();
        assertFalse(MainActivityPro.mediaPlayer.isPlaying());
        assertTrue(activity.isFinishing());

        MainActivityPro again = open(false, folder.getRoot());
        // android.R.id.home is the action bar's up item, which also finishes the activity.
        shadowOf(again).clickMenuItem(android.R.id.home);
        assertTrue(again.isFinishing());
    }
}
