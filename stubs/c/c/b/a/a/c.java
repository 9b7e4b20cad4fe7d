// Stand-in for the Google Mobile Ads SDK's AdListener.
package c.c.b.a.a;

public abstract class c {
    public void onAdFailedToLoad(int errorCode) {
    }
}
