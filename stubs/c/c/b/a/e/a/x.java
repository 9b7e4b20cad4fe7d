// Stand-in for the Google Mobile Ads SDK's feature flag with its default value.
package c.c.b.a.e.a;

public class x<T> {
    public final T a;

    public x(T value) {
        a = value;
    }
}
