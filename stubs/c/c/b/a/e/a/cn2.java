// Stand-in for the Google Mobile Ads SDK's runnable that tells a listener the start-up status.
package c.c.b.a.e.a;

import c.c.b.a.a.w.c;

public class cn2 implements Runnable {
    public final an2 manager;
    public final c listener;

    public cn2(an2 manager, c listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.a(manager.h);
    }
}
