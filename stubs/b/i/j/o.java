// Stand-in for the support library's ViewCompat: moves a view by dy.
package b.i.j;

import android.view.View;

public class o {
    public static void j(View view, int dy) {
        view.offsetTopAndBottom(dy);
    }
}
