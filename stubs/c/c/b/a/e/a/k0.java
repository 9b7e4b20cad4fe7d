// Stand-in for the Google Mobile Ads SDK's feature flags; R2 is the start-up flag, off.
package c.c.b.a.e.a;

import android.content.Context;

public class k0 {
    public static final x<Boolean> R2 = new x<>(false);

    public static void a(Context context) {
    }
}
