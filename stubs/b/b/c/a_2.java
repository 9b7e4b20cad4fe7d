// Stand-in for the support library's action bar, over android.app.ActionBar.
package b.b.c;

import android.app.ActionBar;

public class a_2 {
    public final ActionBar bar;

    public a_2(ActionBar bar) {
        this.bar = bar;
    }

    public void e() {
        bar.hide();
    }

    public void i(boolean enabled) {
        bar.setDisplayHomeAsUpEnabled(enabled);
    }

    public void j(boolean enabled) {
        bar.setDisplayShowHomeEnabled(enabled);
    }

    public void k(int resId) {
        bar.setIcon(resId);
    }
}
