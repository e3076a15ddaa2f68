/*
 * Declares the callbacks a cast device controller delivers. CastDeviceControllerListenerStub
 * decodes each incoming binder transaction into one of these calls, and
 * CastDeviceControllerProxy.setListener passes an implementation to the controller.
 */
package app.cast.controller;

import android.os.IInterface;

import com.google.android.gms.cast.ApplicationMetadata;

/**
 * Callbacks delivered by the cast device controller.
 */
public interface CastDeviceControllerListener extends IInterface {
    /**
     * Delivered for transaction code 2 with the metadata, two strings and a flag, read from the
     * parcel in that order.
     */
    void onApplicationConnected(ApplicationMetadata applicationMetadata, String str,
            String str2, boolean b);

    void onConnectionFailed(int i);

    void onDisconnectReason(int i);

    void onMessageReceived(MessageEnvelope messageEnvelope);

    void onMuteChanged(int i);

    void onStandbyChanged(int i);

    void onVolumeChanged(int i);

    void onStatusUpdated(ReceiverStatus receiverStatus);

    void onRequestResult(String str, long j);

    void onBinaryMessage(String str, byte[] bArr);

    void onInputChanged(int i);

    void onPlaybackStatusChanged(int i);

    void onTextMessage(String str, String str2);

    void onVolumeUpdated(String str, double d, boolean b);

    void onNamespaceMessage(String str, long j, int i);
}
