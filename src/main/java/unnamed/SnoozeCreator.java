/*
 * Parcelable creator for Snooze: it rebuilds an instance through Snooze's Parcel constructor and
 * makes null-filled arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.alrinor.dataclass.Snooze;

public final class SnoozeCreator implements Parcelable.Creator<Snooze> {
    @Override
    public Snooze createFromParcel(Parcel p) {
        return new Snooze(p);
    }

    @Override
    public Snooze[] newArray(int size) {
        return new Snooze[size];
    }
}
