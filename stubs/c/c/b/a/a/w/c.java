// Stand-in for the Google Mobile Ads SDK's OnInitializationCompleteListener.
package c.c.b.a.a.w;

import c.c.b.a.e.a.fn2;

public interface c {
    void a(fn2 status);
}
