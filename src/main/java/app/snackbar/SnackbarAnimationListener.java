/*
 * Moves snackbar.c_4 vertically as an integer animator runs: when BaseTransientBottomBar.i is set,
 * each frame's change goes to o.j, otherwise the absolute value is set as the translation.
 */
package app.snackbar;

import android.animation.ValueAnimator;

import b.i.j.o;

import com.google.android.material.snackbar.BaseTransientBottomBar;

public class SnackbarAnimationListener implements ValueAnimator.AnimatorUpdateListener {
    public final BaseTransientBottomBar snackbar;
    public int lastTranslation;

    public SnackbarAnimationListener(BaseTransientBottomBar snackbar) {
        this.snackbar = snackbar;
        lastTranslation = 0;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int currentTranslation = (Integer) valueAnimator.getAnimatedValue();
        if (BaseTransientBottomBar.i) {
            // Offset by the change since the previous frame
            o.j(snackbar.c_4, currentTranslation - lastTranslation);
        } else {
            snackbar.c_4.setTranslationY(currentTranslation);
        }
        // Stored in both branches so the next delta is right; for example values 0, 40, 90 give
        // steps of 40 and then 50.
        lastTranslation = currentTranslation;
    }
}
