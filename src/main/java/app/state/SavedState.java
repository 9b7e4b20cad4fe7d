/*
 * Saved state that carries string-keyed Bundles next to the part handled by b.k.a.a_2. Writing and
 * reading must mirror each other: the superclass part first, then a count, then all keys as one
 * string array, then all Bundles as one typed array in the same index order.
 */
package app.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import b.f.h;

public class SavedState extends b.k.a.a_2 {
    /**
     * A ClassLoaderCreator, so a loader from the framework reaches the superclass constructor; the
     * plain variant passes null.
     */
    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.ClassLoaderCreator<SavedState>() {

        @Override
        public SavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
            return new SavedState(parcel, classLoader);
        }

        @Override
        public SavedState createFromParcel(Parcel parcel) {
            return new SavedState(parcel, null);
        }

        @Override
        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };
    public final h<String, Bundle> states;

    public SavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        int count = parcel.readInt();
        String[] keys = new String[count];
        parcel.readStringArray(keys);
        Bundle[] bundles = new Bundle[count];
        parcel.readTypedArray(bundles, Bundle.CREATOR);
        this.states = new h<>(count);
        for (int index = 0; index < count; index++) {
            this.states.put(keys[index], bundles[index]);
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Must come before the count, because the reading constructor calls super before it reads
        // the count.
        parcel.writeParcelable(b_4, flags);
        int count = this.states.d;
        parcel.writeInt(count);
        String[] keys = new String[count];
        Bundle[] bundles = new Bundle[count];
        for (int index = 0; index < count; index++) {
            // Keys and Bundles at the same index fill parallel arrays, so the reading constructor
            // can put keys[i] with bundles[i].
            keys[index] = this.states.h(index);
            bundles[index] = this.states.k(index);
        }
        parcel.writeStringArray(keys);
        parcel.writeTypedArray(bundles, 0);
    }

    public SavedState(Parcelable parcelable) {
        super(parcelable);
        this.states = new h<>();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ExtendableSavedState{");
        builder.append(Integer.toHexString(System.identityHashCode(this)));
        builder.append(" states=");
        builder.append(this.states);
        builder.append("}");
        return builder.toString();
    }
}
