/*
 * Parcelable factory for Alarm: createFromParcel passes the Parcel to Alarm's own constructor to
 * read, and newArray returns an all-null array of the requested length.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.alrinor.dataclass.Alarm;

/**
 * Rebuilds Alarm objects from a Parcel (Alarm.CREATOR).
 */
public final class AlarmParcelCreator implements Parcelable.Creator<Alarm> {
    @Override
    public Alarm createFromParcel(Parcel p) {
        return new Alarm(p);
    }

    @Override
    public Alarm[] newArray(int size) {
        return new Alarm[size];
    }
}
