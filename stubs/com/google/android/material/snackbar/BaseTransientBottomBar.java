// Stand-in for Material Components' BaseTransientBottomBar: a bar at the bottom of the screen's
// content, shown, timed and dismissed through the project's app.snackbar.SnackbarManager.
package com.google.android.material.snackbar;

import android.animation.ValueAnimator;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.snackbar.SnackbarAnimationListener;
import app.snackbar.SnackbarController;
import app.snackbar.SnackbarManager;
import app.snackbar.TimeoutRunnable;

public class BaseTransientBottomBar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;
    /** Whether the slide moves the view by offsets (true) or sets its translation (false). */
    public static boolean i = false;

    public final ViewGroup parent;
    /** The bar's view. */
    public final View c_4;
    public final int duration;
    public final SnackbarController controller = new SnackbarController(this);

    protected BaseTransientBottomBar(ViewGroup parent, View view, int duration) {
        this.parent = parent;
        this.c_4 = view;
        this.duration = duration;
        // Pressed, the bar keeps its timeout paused; a tap dismisses it.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    SnackbarManager.getInstance().pauseTimeout(controller);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    SnackbarManager.getInstance().resumeTimeout(controller);
                }
                return false;
            }
        });
        // Material's Snackbar does not dismiss on a tap; there a bar is swiped away inside a
        // CoordinatorLayout, or it times out.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new TimeoutRunnable(controller).run();
            }
        });
    }

    /** Shows the bar now, or queues it and dismisses the one shown. */
    public void show() {
        SnackbarManager manager = SnackbarManager.getInstance();
        synchronized (manager.lock) {
            manager.nextRecord = new SnackbarManager.SnackbarRecord(duration, controller);
            if (manager.currentRecord != null && manager.dispatchDismiss(manager.currentRecord, 4)) {
                return;
            }
            manager.currentRecord = null;
            manager.showNext();
        }
    }

    public void dismissWithEvent(int event) {
        SnackbarManager manager = SnackbarManager.getInstance();
        synchronized (manager.lock) {
            if (manager.isCurrent(controller)) {
                manager.dispatchDismiss(manager.currentRecord, event);
            }
        }
    }

    /** Adds the view, slides it in and starts its timeout. */
    public void showView() {
        parent.addView(c_4, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        c_4.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.UNSPECIFIED);
        // The slide-in always runs here, unlike Material's, which shows the bar without animating
        // when an accessibility service asks for feedback.
        ValueAnimator animator = ValueAnimator.ofInt(c_4.getMeasuredHeight(), 0);
        animator.setDuration(250);
        animator.addUpdateListener(new SnackbarAnimationListener(this));
        animator.start();
        SnackbarManager manager = SnackbarManager.getInstance();
        synchronized (manager.lock) {
            if (manager.isCurrent(controller)) {
                manager.scheduleTimeout(manager.currentRecord);
            }
        }
    }

    /** Removes the view, clears the shown record and shows the queued bar. */
    public void hideView(int event) {
        parent.removeView(c_4);
        SnackbarManager manager = SnackbarManager.getInstance();
        synchronized (manager.lock) {
            if (manager.isCurrent(controller)) {
                manager.currentRecord = null;
                manager.showNext();
            }
        }
    }
}
