/*
 * Works with MainActivityPro's handler and progressUpdater. Touching the bar removes the pending
 * update, so the thumb is not moved under the finger; releasing it seeks the shared player and
 * posts the updater again.
 */
package common.base.app;

import android.widget.SeekBar;

import com.evneno.singer.MainActivityPro;

/**
 * Moves playback when the seek bar is released, on its 0 to 10000 scale. The progress updates
 * stop while the bar is held.
 */
public class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    public final MainActivityPro activity;

    public SeekBarChangeListener(MainActivityPro activity) {
        this.activity = activity;
    }

    /**
     * Left empty, so dragging alone never seeks; only the release does.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.handler.removeCallbacks(activity.progressUpdater);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Removed once more before posting, so only one update chain is ever queued.
        activity.handler.removeCallbacks(activity.progressUpdater);
        long duration = MainActivityPro.mediaPlayer.getDuration();
        // duration is a long, so the product cannot overflow int. For example, a 3000 ms song at
        // progress 5000 seeks to 3000 * 5000 / 10000 = 1500 ms.
        MainActivityPro.mediaPlayer.seekTo((int) (duration * seekBar.getProgress() / 10000));
        activity.handler.post(activity.progressUpdater);
    }
}
