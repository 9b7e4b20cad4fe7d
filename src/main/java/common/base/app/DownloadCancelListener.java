/*
 * Only sets the task's cancelled flag and does nothing else. It is the DownloadTask that reacts to
 * the flag, so stopping the read and removing the partial file both happen there.
 */
package common.base.app;

import android.content.DialogInterface;

import com.evneno.singer.MainActivityPro;

/**
 * Cancels the download when its progress dialog is cancelled: the task stops reading, and when it
 * ends the partial file is removed.
 */
public class DownloadCancelListener implements DialogInterface.OnCancelListener {
    public final MainActivityPro.DownloadTask task;

    public DownloadCancelListener(MainActivityPro.DownloadTask task) {
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        task.cancelled = true;
    }
}
