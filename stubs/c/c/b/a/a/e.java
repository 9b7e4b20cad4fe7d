// Stand-in for the Google Mobile Ads SDK's AdRequest and its builder a_2.
package c.c.b.a.a;

public class e {
    public e(a_2 builder) {
    }

    public static class a_2 {
    }
}
