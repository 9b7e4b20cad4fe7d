/*
 * Connects SnackbarManager to one bar. The manager calls show and dismiss through this Callback,
 * and each call goes straight to the bar's showView or hideView, with the event passed through
 * unchanged.
 */
package app.snackbar;

import com.google.android.material.snackbar.BaseTransientBottomBar;

/**
 * The SnackbarManager.Callback of one bar: shows and dismisses it when the manager says so.
 */
public class SnackbarController implements SnackbarManager.Callback {
    public final BaseTransientBottomBar bar;

    public SnackbarController(BaseTransientBottomBar bar) {
        this.bar = bar;
    }

    @Override
    public void dismiss(int event) {
        bar.hideView(event);
    }

    @Override
    public void show() {
        bar.showView();
    }
}
