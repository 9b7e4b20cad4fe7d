/*
 * Runnable that, when run, makes the controller's bar dismiss with event 3.
 */
package app.snackbar;

public class TimeoutRunnable implements Runnable {
    public final SnackbarController controller;

    public TimeoutRunnable(SnackbarController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.bar.dismissWithEvent(3);
    }
}
