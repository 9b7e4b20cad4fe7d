// Stand-in for the Google Mobile Ads SDK's manager service. No ad server is reached: it takes
// what it is given and does nothing with it.
package c.c.b.a.e.a;

import android.os.RemoteException;

import c.c.b.a.c.b_2;

public class xl2 {
    public void D0(an2.a_2 statusListener) throws RemoteException {
    }

    public void I4(ya adapterCreator) throws RemoteException {
    }

    public void A0() throws RemoteException {
    }

    public void s6(String appId, b_2<?> callback) throws RemoteException {
    }
}
