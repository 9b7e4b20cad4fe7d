// Stand-in for the Google Mobile Ads SDK's start-up status.
package c.c.b.a.e.a;

public class fn2 {
    public fn2(an2 manager) {
    }
}
