/*
 * Writes a binder as a strong reference, to be read back with readStrongBinder.
 */
package parcel;

import android.os.IBinder;
import android.os.Parcel;

public final class ParcelHelper {
    public static void writeBinder(Parcel parcel, IBinder binder) {
        parcel.writeStrongBinder(binder);
    }
}
