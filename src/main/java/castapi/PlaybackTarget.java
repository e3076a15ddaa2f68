package castapi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The receiver a cast call is meant for; it travels with each call to the controller.
 */
public final class PlaybackTarget implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
