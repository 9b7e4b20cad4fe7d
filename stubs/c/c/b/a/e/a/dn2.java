// Stand-in for the Google Mobile Ads SDK's start-up callback handed to its service.
package c.c.b.a.e.a;

import android.content.Context;

public class dn2 {
    public dn2(an2 manager, Context context) {
    }
}
