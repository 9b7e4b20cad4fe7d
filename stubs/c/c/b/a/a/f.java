// Stand-in for the Google Mobile Ads SDK's AdSize: the anchored adaptive banner size for a width in dp.
package c.c.b.a.a;

import android.content.Context;

public class f {
    public static f a(Context context, int width) {
        // Ignores both arguments; the SDK sizes the banner from them.
        return new f();
    }
}
