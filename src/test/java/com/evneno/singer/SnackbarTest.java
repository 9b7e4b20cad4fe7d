/*
 * Checks the player screen's short messages, shown by its repeat and shuffle buttons: how long
 * each stays, that a new one replaces the old, and that touching holds or removes it. Each test
 * opens a fresh player on its own temporary folder and advances the main looper by set amounts.
 */
package com.evneno.singer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dptechguides.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SnackbarTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MainActivityPro activity;

    @Before
    public void setUp() throws Exception {
        // Reset runs on the same per-test folder before open builds the activity.
        MainActivityProTest.reset(folder.getRoot());
        activity = MainActivityProTest.open(false, folder.getRoot());
    }

    /** The bar showing this text in the screen's content, or null. */
    private TextView bar(String text) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only direct children of the content frame count, and the first exact text match wins; a
        // bar nested deeper would read as absent.
        for (int index = 0; index < content.getChildCount(); index++) {
            View child = content.getChildAt(index);
            if (child instanceof TextView && ((TextView) child).getText().toString().equals(text)) {
                return (TextView) child;
            }
        }
        return null;
    }

    private void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are equal, at point (1, 1) with no meta state; the event goes
        // straight to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    @Test
    public void shortBarGoesAfter1500MsAndANewOneReplacesIt() {
        activity.findViewById(R.id.btn_repeat).performClick();
        assertNotNull(bar("Repeat ON"));
        // At 1400 ms the bar remains; 100 ms more makes 1500 and it is gone, which pins its
        // lifetime between those two points.
        MainActivityProTest.idleFor(1400);
        assertNotNull(bar("Repeat ON"));
        MainActivityProTest.idleFor(100);
        assertNull(bar("Repeat ON"));

        activity.findViewById(R.id.btn_repeat).performClick();
        // The second repeat click shows Repeat OFF, which the shuffle bar must remove at once
        // instead of stacking under it.
        activity.findViewById(R.id.btn_shuffle).performClick();
        assertNull(bar("Repeat OFF"));
        assertNotNull(bar("Shuffle ON"));
        MainActivityProTest.idleFor(1500);
        assertNull(bar("Shuffle ON"));
    }

    @Test
    public void pressedBarStaysUntilReleaseAndATapRemovesIt() {
        activity.findViewById(R.id.btn_repeat).performClick();
        TextView pressed = bar("Repeat ON");
        touch(pressed, MotionEvent.ACTION_DOWN);
        // While pressed, the bar outlives its 1500 ms, here by twice over.
        MainActivityProTest.idleFor(3000);
        assertNotNull(bar("Repeat ON"));
        // Cancel counts as a release: the full 1500 ms starts again from here, not from when the
        // bar appeared.
        touch(pressed, MotionEvent.ACTION_CANCEL);
        MainActivityProTest.idleFor(1400);
        assertNotNull(bar("Repeat ON"));
        MainActivityProTest.idleFor(100);
        assertNull(bar("Repeat ON"));

        activity.findViewById(R.id.btn_shuffle).performClick();
        bar("Shuffle ON").performClick();
        assertNull(bar("Shuffle ON"));
    }

    @Test
    public void floatingButtonKeepsItsStateWhenTheScreenIsRecreated() {
        ActivityController<MainActivityPro> controller = Robolectric.buildActivity(MainActivityPro.class).setup();
        controller.get().ratingButton.setVisibility(View.INVISIBLE);
        // Recreation saves and restores state; the idle runs any work posted to the main looper
        // before the buttons are read.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, controller.get().ratingButton.getVisibility());
        assertEquals(View.VISIBLE, controller.get().playButton.getVisibility());
    }
}
