package castmodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A message sent to the cast receiver.
 */
public final class CastMessage implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
