/*
 * A Parcelable receiver status with no fields. Writing it adds nothing to the parcel, and
 * createFromParcel builds a fresh status without reading, so parcelling never moves data.
 */
package app.cast.controller;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The status of the cast receiver.
 */
public final class ReceiverStatus implements Parcelable {
    public static final Creator<ReceiverStatus> CREATOR = new Creator<ReceiverStatus>() {
        @Override
        public ReceiverStatus createFromParcel(Parcel parcel) {
            return new ReceiverStatus();
        }

        @Override
        public ReceiverStatus[] newArray(int size) {
            return new ReceiverStatus[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero, since nothing written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
