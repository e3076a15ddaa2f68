/*
 * Receives raw binder transactions for the controller listener interface and turns each one into a
 * single typed callback on CastDeviceControllerListener. The transaction code selects the
 * callback. The arguments are read from the parcel in a fixed order that has to match the order
 * the sending side wrote them. e0_2.b is called once all arguments are read and before the
 * callback runs. Subclasses supply the callback bodies.
 */
package app.cast.controller;

import android.os.Parcel;

import com.google.android.gms.internal.cast.L_2;
import com.google.android.gms.internal.cast.e0_2;

import com.google.android.gms.cast.ApplicationMetadata;

/**
 * Binder stub that unpacks incoming transactions and dispatches them to the
 * matching listener callback by transaction code.
 */
public abstract class CastDeviceControllerListenerStub extends L_2 implements CastDeviceControllerListener {


    /**
     * The descriptor string passed up names the interface these transactions belong to and has to
     * agree with the descriptor the sender uses.
     */
    public CastDeviceControllerListenerStub() {
        super("com.google.android.gms.cast.internal.ICastDeviceControllerListener");
    }

    /**
     * Returns true when the code is one of 1 to 15 and a callback ran, and false for any other
     * code so the caller can treat it as unhandled. The codes follow their own numbering,
     * unrelated to the method order in the interface: code 1 is onDisconnectReason and code 2 is
     * onApplicationConnected.
     */
    @Override
    protected final boolean a(int code, Parcel parcel, Parcel reply, int flags) {
        boolean z;
        switch (code) {
          case 1:
            int readInt = parcel.readInt();
            e0_2.b(parcel);
            onDisconnectReason(readInt);
            z = true;
            break;
          case 2:
            // Parcelable arguments are read through e0_2.a with the type's CREATOR and then cast
            // to the expected type.
            ApplicationMetadata parcelable = (ApplicationMetadata) e0_2.a(parcel, ApplicationMetadata.CREATOR);
            String readString = parcel.readString();
            String readString2 = parcel.readString();
            // The read order here is metadata, string, string, boolean, and swapping any two reads
            // would shift every later value.
            boolean readBoolean = e0_2.f(parcel);
            e0_2.b(parcel);
            onApplicationConnected(parcelable, readString, readString2, readBoolean);
            z = true;
            break;
          case 3:
            int readInt2 = parcel.readInt();
            e0_2.b(parcel);
            onConnectionFailed(readInt2);
            z = true;
            break;
          case 4:
            String readString3 = parcel.readString();
            // For code 4 the values arrive as string, double, boolean, the same order in which
            // onVolumeUpdated takes them.
            double readDouble = parcel.readDouble();
            boolean readBoolean2 = e0_2.f(parcel);
            e0_2.b(parcel);
            onVolumeUpdated(readString3, readDouble, readBoolean2);
            z = true;
            break;
          case 5:
            String readString4 = parcel.readString();
            String readString5 = parcel.readString();
            e0_2.b(parcel);
            onTextMessage(readString4, readString5);
            z = true;
            break;
          case 6:
            String readString6 = parcel.readString();
            byte[] createByteArray = parcel.createByteArray();
            e0_2.b(parcel);
            onBinaryMessage(readString6, createByteArray);
            z = true;
            break;
          case 7:
            int readInt3 = parcel.readInt();
            e0_2.b(parcel);
            onStandbyChanged(readInt3);
            z = true;
            break;
          case 8:
            int readInt4 = parcel.readInt();
            e0_2.b(parcel);
            onInputChanged(readInt4);
            z = true;
            break;
          case 9:
            int readInt5 = parcel.readInt();
            e0_2.b(parcel);
            onPlaybackStatusChanged(readInt5);
            z = true;
            break;
          case 10:
            String readString7 = parcel.readString();
            // Code 10 reads a long before an int. The parcel carries no types, so these must be
            // read in exactly this order.
            long readLong = parcel.readLong();
            int readInt6 = parcel.readInt();
            e0_2.b(parcel);
            onNamespaceMessage(readString7, readLong, readInt6);
            z = true;
            break;
          case 11:
            String readString8 = parcel.readString();
            long readLong2 = parcel.readLong();
            e0_2.b(parcel);
            onRequestResult(readString8, readLong2);
            z = true;
            break;
          case 12:
            ReceiverStatus parcelable2 = (ReceiverStatus) e0_2.a(parcel, ReceiverStatus.CREATOR);
            e0_2.b(parcel);
            onStatusUpdated(parcelable2);
            z = true;
            break;
          case 13:
            MessageEnvelope parcelable3 = (MessageEnvelope) e0_2.a(parcel, MessageEnvelope.CREATOR);
            e0_2.b(parcel);
            onMessageReceived(parcelable3);
            z = true;
            break;
          case 14:
            int readInt7 = parcel.readInt();
            e0_2.b(parcel);
            onMuteChanged(readInt7);
            z = true;
            break;
          case 15:
            int readInt8 = parcel.readInt();
            e0_2.b(parcel);
            onVolumeChanged(readInt8);
            z = true;
            break;
          // Unknown codes read nothing from the parcel and return false.
          default:
            z = false;
            break;
        }
        return z;
    }
}
