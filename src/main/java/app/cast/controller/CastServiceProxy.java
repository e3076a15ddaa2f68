/*
 * Sends three cast service requests across a binder. Each writes the request object with e0_2.e,
 * then a string array, then the playback target with e0_2.c, and passes the Parcel to R1 with its
 * own code. The methods differ only in that code: getStatus uses 5, getAvailability 6 and
 * setChannels 7, so the remote side tells them apart by code alone.
 */
package app.cast.controller;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.internal.cast.a_2;
import com.google.android.gms.internal.cast.e0_2;

import castapi.PlaybackTarget;

/**
 * Client-side binder proxy for the cast service.
 */
public final class CastServiceProxy extends a_2 implements IInterface {
    CastServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.cast.internal.ICastService");
    }

    public final void getAvailability(CastServiceRequest castServiceRequest, String[] strArr, PlaybackTarget playbackTarget) {
        Parcel obtainParcel = a();
        e0_2.e(obtainParcel, castServiceRequest);
        // Parcel.writeStringArray accepts a null array and records it as null.
        obtainParcel.writeStringArray(strArr);
        e0_2.c(obtainParcel, playbackTarget);
        R1(6, obtainParcel);
    }

    public final void getStatus(CastServiceRequest castServiceRequest, String[] strArr, PlaybackTarget playbackTarget) {
        Parcel obtainParcel = a();
        e0_2.e(obtainParcel, castServiceRequest);
        obtainParcel.writeStringArray(strArr);
        e0_2.c(obtainParcel, playbackTarget);
        R1(5, obtainParcel);
    }

    public final void setChannels(CastServiceRequest castServiceRequest, String[] strArr, PlaybackTarget playbackTarget) {
        Parcel obtainParcel = a();
        e0_2.e(obtainParcel, castServiceRequest);
        obtainParcel.writeStringArray(strArr);
        e0_2.c(obtainParcel, playbackTarget);
        R1(7, obtainParcel);
    }
}
