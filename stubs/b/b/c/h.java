// Stand-in for the support library's base activity (AppCompatActivity), over android.app.Activity.
package b.b.c;

import android.app.Activity;

public class h extends Activity {

    /** The action bar of this activity. */
    public a_2 p() {
        // Wraps even a null bar; AppCompat returns null instead.
        return new a_2(getActionBar());
    }

    /** Checks a permission request code: only its lower 16 bits may be used. */
    public void n(int requestCode) {
        if ((requestCode & 0xffff0000) != 0) {
            throw new IllegalArgumentException("Can only use lower 16 bits for requestCode");
        }
    }
}
