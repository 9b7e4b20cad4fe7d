/*
 * Coordinates one current and one waiting bar record under lock, and finds a record by comparing
 * its weakly held Callback by reference. Timeouts are main-looper messages with code 0 and the
 * record as object, so removeCallbacksAndMessages(record) cancels only that record's timeout. When
 * such a message arrives and its record is still current or next, dispatchDismiss calls the
 * callback's dismiss with event 2. Pausing removes the pending message, and resuming posts a fresh
 * one for the whole duration.
 */
package app.snackbar;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.material.snackbar.BaseTransientBottomBar;

import java.lang.ref.WeakReference;

public class SnackbarManager {
    public static SnackbarManager instance;
    public final Object lock = new Object();
    public final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                // Message 0 signals that a record's timeout has elapsed
                case 0:
                    SnackbarRecord snackbarRecord = (SnackbarRecord) message.obj;
                    synchronized (lock) {
                        // Checked under the lock because the record may have been replaced while
                        // the message waited; a stale record is ignored.
                        if (currentRecord == snackbarRecord || nextRecord == snackbarRecord) {
                            dispatchDismiss(snackbarRecord, 2);
                        }
                    }
                    return true;
            }
            return false;
        }
    });
    public SnackbarRecord currentRecord;
    public SnackbarRecord nextRecord;

    public static SnackbarManager getInstance() {
        if (instance == null) {
            instance = new SnackbarManager();
        }
        return instance;
    }

    public interface Callback {
        void dismiss(int event);

        void show();
    }

    public static class SnackbarRecord {
        /**
         * Held weakly so a record does not keep its bar reachable; showNext and dispatchDismiss
         * treat a cleared reference as gone.
         */
        public final WeakReference<Callback> callback;
        public int duration;
        public boolean paused;

        public SnackbarRecord(int duration, Callback callback) {
            this.callback = new WeakReference<>(callback);
            this.duration = duration;
        }
    }

    public void pauseTimeout(Callback callback) {
        synchronized (this.lock) {
            if (isCurrent(callback) && !this.currentRecord.paused) {
                this.currentRecord.paused = true;
                // The time already waited is not kept, so resumeTimeout restarts the full
                // duration.
                this.handler.removeCallbacksAndMessages(this.currentRecord);
            }
        }
    }

    public void resumeTimeout(Callback callback) {
        synchronized (this.lock) {
            if (isCurrent(callback) && this.currentRecord.paused) {
                this.currentRecord.paused = false;
                scheduleTimeout(this.currentRecord);
            }
        }
    }

    public final boolean isCurrent(Callback callback) {
        // A null callback or a collected reference gives false, so a caller whose bar was
        // collected matches nothing.
        return this.currentRecord != null && callback != null && this.currentRecord.callback.get() == callback;
    }

    public final boolean isNext(Callback callback) {
        return this.nextRecord != null && callback != null && this.nextRecord.callback.get() == callback;
    }

    public final void scheduleTimeout(SnackbarRecord snackbarRecord) {
        int duration = snackbarRecord.duration;
        // -2 never times out; -1 and other non-positive values fall back to the default delays
        if (duration != BaseTransientBottomBar.LENGTH_INDEFINITE) {
            // Example: -1 (LENGTH_SHORT) becomes 1500 ms, 0 or another non-positive value other
            // than -2 becomes 2750 ms, and 5000 stays 5000.
            int defaultDuration = 2750;
            if (duration <= 0) {
                if (duration == BaseTransientBottomBar.LENGTH_SHORT) {
                    defaultDuration = 1500;
                }
                duration = defaultDuration;
            }
            // Clearing first means a reschedule never leaves two timeout messages pending for one
            // record.
            this.handler.removeCallbacksAndMessages(snackbarRecord);
            this.handler.sendMessageDelayed(Message.obtain(this.handler, 0, snackbarRecord), duration);
        }
    }

    public final void showNext() {
        if (this.nextRecord != null) {
            this.currentRecord = this.nextRecord;
            this.nextRecord = null;
            Callback callback = this.currentRecord.callback.get();
            if (callback != null) {
                callback.show();
            } else {
                // A collected callback leaves both slots empty and nothing is shown.
                this.currentRecord = null;
            }
        }
    }

    public final boolean dispatchDismiss(SnackbarRecord snackbarRecord, int event) {
        Callback callback = snackbarRecord.callback.get();
        if (callback == null) {
            // Nothing is dismissed and the handler is left untouched when the callback is gone.
            return false;
        }
        this.handler.removeCallbacksAndMessages(snackbarRecord);
        callback.dismiss(event);
        return true;
    }
}
