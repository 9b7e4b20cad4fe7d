// Stand-in for the Google Mobile Ads SDK's client singleton; f reads a flag's value.
package c.c.b.a.e.a;

public class mk2 {
    public static final mk2 j = new mk2();
    public final Flags f = new Flags();

    public static class Flags {
        public <T> T a(x<T> flag) {
            return flag.a;
        }
    }
}
