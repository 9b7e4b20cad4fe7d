// Stand-in for the support library's AbsSavedState: a view state that carries its super state in b_4.
package b.k.a;

import android.os.Parcel;
import android.os.Parcelable;

public class a_2 implements Parcelable {
    public final Parcelable b_4;

    public a_2(Parcelable superState) {
        // Keeps a null super state; AbsSavedState throws for null.
        b_4 = superState;
    }

    public a_2(Parcel parcel, ClassLoader classLoader) {
        b_4 = parcel.readParcelable(classLoader != null ? classLoader : getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(b_4, flags);
    }
}
