/*
 * On each click, toggles MainActivityPro's shared static MediaPlayer, then redraws the play button
 * with an icon tinted in the activity's titleColor.
 */
package common.base.app;

import android.view.View;

import b.i.b.AppHelpers;

import com.dptechguides.R;
import com.evneno.singer.MainActivityPro;

/**
 * Pauses or resumes the song, and shows on the play button what a press will do next.
 */
public class PlayButtonClickListener implements View.OnClickListener {
    public final MainActivityPro activity;

    public PlayButtonClickListener(MainActivityPro activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int icon;
        // Pausing shows ic_play_arrow and starting shows ic_pause, so the icon names what the next
        // press will do; two presses bring playback back to where it was.
        if (MainActivityPro.mediaPlayer.isPlaying()) {
            MainActivityPro.mediaPlayer.pause();
            icon = R.drawable.ic_play_arrow;
        } else {
            MainActivityPro.mediaPlayer.start();
            icon = R.drawable.ic_pause;
        }
        activity.playButton.setImageDrawable(AppHelpers.tinted(activity.context, icon, activity.titleColor));
    }
}
