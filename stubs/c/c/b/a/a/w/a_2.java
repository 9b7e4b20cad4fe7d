// Stand-in for the Google Mobile Ads SDK's logger.
package c.c.b.a.a.w;

import android.util.Log;

public class a_2 {
    public static final String TAG = "Ads";

    public static void U1(String message) {
        Log.w(TAG, message);
    }

    public static void K1(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
