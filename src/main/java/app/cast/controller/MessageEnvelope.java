/*
 * A Parcelable message from the cast device that carries no fields. writeToParcel writes nothing
 * and CREATOR reads nothing, so each unparcel yields a new, empty envelope.
 */
package app.cast.controller;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A message received from the cast device.
 */
public final class MessageEnvelope implements Parcelable {
    public static final Creator<MessageEnvelope> CREATOR = new Creator<MessageEnvelope>() {
        @Override
        public MessageEnvelope createFromParcel(Parcel parcel) {
            return new MessageEnvelope();
        }

        @Override
        public MessageEnvelope[] newArray(int size) {
            return new MessageEnvelope[size];
        }
    };

    @Override
    public int describeContents() {
        // No contents here are file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
    }
}
