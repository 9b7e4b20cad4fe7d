// Stand-in for the Google Mobile Ads SDK's loader of its remote code, which is not loaded here.
package c.c.b.a.e.a;

import android.content.Context;

public class ra {
    public static ra b;

    public void a(Context context, String appId) {
    }
}
