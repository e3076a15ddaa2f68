/*
 * Sends cast controller commands across a binder. Each method writes its arguments into the Parcel
 * returned by a() in a fixed order and hands it to R1 with a transaction code. The remote side
 * reads the arguments back in the same order, so reordering the writes or changing a code breaks
 * the call. Every command ends with the PlaybackTarget argument. setListener registers a
 * CastDeviceControllerListener whose callbacks come back through CastDeviceControllerListenerStub.
 */
package app.cast.controller;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.cast.a_2;
import com.google.android.gms.internal.cast.e0_2;

import castapi.PlaybackTarget;
import castmodel.CastMessage;
import com.google.android.gms.cast.LaunchOptions;

/**
 * Client-side binder proxy for the cast device controller service.
 */
public final class CastDeviceControllerProxy extends a_2 implements IInterface {
    /**
     * Package-private constructor; the descriptor names the remote controller interface the
     * transactions are addressed to.
     */
    CastDeviceControllerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.internal.ICastDeviceController");
    }

    /**
     * Transaction 14 writes two strings, then the launch options and the playback target through
     * e0_2.c.
     */
    public final void launchApplication(String str, String str2, LaunchOptions launchOptions, PlaybackTarget playbackTarget) {
        Parcel obtainParcel = a();
        obtainParcel.writeString(str);
        obtainParcel.writeString(str2);
        e0_2.c(obtainParcel, launchOptions);
        e0_2.c(obtainParcel, playbackTarget);
        R1(14, obtainParcel);
    }

    public final void sendMessage(String str, CastMessage castMessage, PlaybackTarget playbackTarget) {
        Parcel obtainParcel = a();
        obtainParcel.writeString(str);
        e0_2.c(obtainParcel, castMessage);
        e0_2.c(obtainParcel, playbackTarget);
        R1(13, obtainParcel);
    }

    public final void joinChannel(String str, PlaybackTarget playbackTarget) {
        Parcel obtainParcel = a();
        obtainParcel.writeString(str);
        e0_2.c(obtainParcel, playbackTarget);
        R1(5, obtainParcel);
    }

    public final void requestStatus(PlaybackTarget playbackTarget) {
        Parcel obtainParcel = a();
        e0_2.c(obtainParcel, playbackTarget);
        R1(17, obtainParcel);
    }

    public final void disconnect(PlaybackTarget playbackTarget) {
        Parcel obtainParcel = a();
        e0_2.c(obtainParcel, playbackTarget);
        R1(1, obtainParcel);
    }

    public final void requestDeviceStatus(PlaybackTarget playbackTarget) {
        Parcel obtainParcel = a();
        e0_2.c(obtainParcel, playbackTarget);
        R1(19, obtainParcel);
    }

    public final void leaveChannel(String str, PlaybackTarget playbackTarget) {
        Parcel obtainParcel = a();
        obtainParcel.writeString(str);
        e0_2.c(obtainParcel, playbackTarget);
        R1(11, obtainParcel);
    }

    public final void setMuted(String str, PlaybackTarget playbackTarget) {
        Parcel obtainParcel = a();
        obtainParcel.writeString(str);
        e0_2.c(obtainParcel, playbackTarget);
        R1(12, obtainParcel);
    }

    /**
     * Transaction 18 writes the listener with e0_2.e, unlike the parcelable arguments elsewhere,
     * which go through e0_2.c.
     */
    public final void setListener(CastDeviceControllerListener castDeviceControllerListener, PlaybackTarget playbackTarget) {
        Parcel obtainParcel = a();
        e0_2.e(obtainParcel, castDeviceControllerListener);
        e0_2.c(obtainParcel, playbackTarget);
        R1(18, obtainParcel);
    }

    /**
     * Transaction 9 writes two strings, a long and the target. The codes are not in method order;
     * for example, disconnect uses 1 and requestDeviceStatus uses 19.
     */
    public final void sendCustomMessage(String str, String str2, long j, PlaybackTarget playbackTarget) {
        Parcel obtainParcel = a();
        obtainParcel.writeString(str);
        obtainParcel.writeString(str2);
        obtainParcel.writeLong(j);
        e0_2.c(obtainParcel, playbackTarget);
        R1(9, obtainParcel);
    }
}
