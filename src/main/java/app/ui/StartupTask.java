/*
 * On whatever thread it runs, its only work is to post a Runnable to the activity's handler. That
 * Runnable sets the start button to btn_start on the handler's thread, so the view is touched on
 * the main thread.
 */
package app.ui;

import com.dptechguides.R;
import com.evneno.singer.StartActivity;

/**
 * The home screen's background start-up. When it is done, the start button turns from btn_wait
 * to btn_start on the main thread.
 */
public class StartupTask implements Runnable {
    public final StartActivity activity;

    public StartupTask(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.post(new Runnable() {
            @Override
            public void run() {
                activity.startButton.setText(R.string.btn_start);
            }
        });
    }
}
