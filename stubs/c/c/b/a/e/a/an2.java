// Stand-in for the Google Mobile Ads SDK's settings manager: the start-up state and the listeners
// waiting for it. No ad server is reached.
package c.c.b.a.e.a;

import android.content.Context;

import c.c.b.a.a.w.c;

import java.util.ArrayList;
import java.util.List;

public class an2 {
    public static an2 instance;

    public final Object b = new Object();
    /** Start-up under way. */
    public boolean d;
    /** Start-up finished. */
    public boolean e;
    public final List<c> a = new Listeners();
    public xl2 c_4;
    /** The request configuration. */
    public final Object g = new Object();
    /** The start-up status, once known. */
    public fn2 h;

    public static an2 e() {
        if (instance == null) {
            instance = new an2();
        }
        return instance;
    }

    public fn2 a() {
        return h;
    }

    /** The SDK's version. */
    public String b() {
        return "19.7.1";
    }

    public void d(Context context) {
        // Only creates the service object: unlike the SDK, nothing starts up, and h stays unset
        // here.
        if (c_4 == null) {
            c_4 = new xl2();
        }
    }

    /** The service's status listener. */
    public class a_2 {
        public a_2(Object unused) {
        }
    }

    /** A listener queued once the status is known is told on the main thread. */
    public class Listeners extends ArrayList<c> {
        @Override
        public boolean add(c listener) {
            if (h != null) {
                ik.b.post(new cn2(an2.this, listener));
            }
            return super.add(listener);
        }
    }
}
