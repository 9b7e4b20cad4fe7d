// Stand-in for the Google Mobile Ads SDK's main-thread handler.
package c.c.b.a.e.a;

import android.os.Handler;
import android.os.Looper;

public class ik {
    public static final Handler b = new Handler(Looper.getMainLooper());
}
