package app.snackbar;

/**
 * When run, dismisses the controller's bar with event code 3.
 */
public class TimeoutRunnable implements Runnable {
    public final SnackbarController manager;

    public TimeoutRunnable(SnackbarController manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.bar.dismissWithEvent(3);
    }
}
