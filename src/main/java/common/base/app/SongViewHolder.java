/*
 * Plain holder of the views of one song row, with no logic: title, description, lyrics and copy
 * texts, four buttons and two layouts.
 */
package common.base.app;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one song row.
 */
public class SongViewHolder {
    public TextView titleView, descView, lyricsView, copyView;
    public Button actionButton, lyricsButton, plusButton, minusButton;
    public LinearLayout rowLayout, lyricsLayout;
}
