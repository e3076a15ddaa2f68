/*
 * Drives the cast binder code through real Binder transactions under Robolectric. Proxies are
 * pointed at a recording Binder that decodes each call by a per-code field layout. The listener
 * stub is fed hand-built parcels and must route each code to the matching callback. Recorder logs
 * the called method's name with its arguments, so each assertion compares one string per call.
 */
package app.cast.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import castapi.PlaybackTarget;
import castmodel.CastMessage;

import com.google.android.gms.cast.ApplicationMetadata;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CastBinderTest {
    /**
     * The far end of a proxy: reads each call's fields by the layout given for its code
     * (s string, a string array, l long, b binder, i int) and records them in order.
     */
    static class Remote extends Binder {
        final String descriptor;
        final Map<Integer, String> layouts;
        final List<String> calls = new ArrayList<>();

        Remote(String descriptor, Map<Integer, String> layouts) {
            this.descriptor = descriptor;
            this.layouts = layouts;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
            // Rejects any parcel whose interface token differs from the descriptor, so a proxy
            // that writes the wrong token fails the test.
            data.enforceInterface(descriptor);
            StringBuilder call = new StringBuilder().append(code);
            for (char field : layouts.get(code).toCharArray()) {
                Object value = field == 's' ? data.readString() : field == 'l' ? data.readLong()
                        : field == 'a' ? Arrays.toString(data.createStringArray())
                        : field == 'b' ? data.readStrongBinder() : (Object) data.readInt();
                call.append(' ').append(value);
            }
            // Appends " !" when the call was not one-way or left unread bytes. Every expected
            // string without it therefore proves the proxy sent a one-way call with exactly the
            // listed fields.
            calls.add(call.append(flags == FLAG_ONEWAY && data.dataAvail() == 0 ? "" : " !").toString());
            return true;
        }
    }

    @Test
    public void proxiesWriteEachCallWithItsCode() {
        // The ints after the strings are presence flags: 1 for a non-null parcelable argument, 0
        // for null. PlaybackTarget and CastMessage write no fields of their own, so only the flag
        // shows.
        Remote controller = new Remote("com.google.android.gms.cast.internal.ICastDeviceController", Map.of(
                1, "i", 17, "i", 19, "i", 9, "ssli", 13, "sii", 5, "si", 11, "si", 12, "si", 14, "ssii"));
        CastDeviceControllerProxy proxy = new CastDeviceControllerProxy(controller);
        PlaybackTarget target = new PlaybackTarget();
        proxy.disconnect(target);
        proxy.requestStatus(null);
        proxy.requestDeviceStatus(target);
        proxy.sendCustomMessage("ns", null, 5L, target);
        proxy.sendMessage(null, new CastMessage(), null);
        proxy.joinChannel(null, target);
        proxy.leaveChannel(null, null);
        proxy.setMuted(null, target);
        proxy.launchApplication(null, null, null, target);
        // Traced: sendCustomMessage("ns", null, 5L, target) reads as code 9 with string ns, a null
        // string, long 5 and flag 1. sendMessage(null, message, null) gives flags 1 then 0.
        assertEquals(Arrays.asList("1 1", "17 0", "19 1", "9 ns null 5 1", "13 null 1 0", "5 null 1",
                "11 null 0", "12 null 1", "14 null null 0 1"), controller.calls);

        Remote service = new Remote("com.google.android.gms.cast.internal.ICastService",
                Map.of(5, "bai", 6, "bai", 7, "bai"));
        CastServiceProxy serviceProxy = new CastServiceProxy(service);
        serviceProxy.getStatus(null, new String[0], target);
        serviceProxy.getAvailability(null, null, null);
        serviceProxy.setChannels(null, new String[0], null);
        // An empty array prints as [] while a null array reads back as null, which shows the
        // proxies keep the two apart.
        assertEquals(Arrays.asList("5 null [] 1", "6 null null 0", "7 null [] 0"), service.calls);
    }

    @Test
    public void setListenerWritesTheListenerBinderFirst() {
        List<IBinder> binders = new ArrayList<>();
        // Records the binder read first, then this remote itself when the flag is 1, and answers
        // true only for code 18.
        Binder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                data.enforceInterface("com.google.android.gms.cast.internal.ICastDeviceController");
                binders.add(data.readStrongBinder());
                binders.add(data.readInt() == 1 ? this : null);
                return code == 18;
            }
        };
        Recorder listener = new Recorder();
        new CastDeviceControllerProxy(remote).setListener(listener, new PlaybackTarget());
        // The binder read back in the same process is the Recorder object itself, which shows the
        // listener is written before the target flag.
        assertEquals(Arrays.asList(listener, remote), binders);
    }

    /**
     * Overrides every listener callback to log its name and arguments, so a single field shows
     * which callback a transaction reached.
     */
    static class Recorder extends CastDeviceControllerListenerStub {
        String last;

        private void record(Object... args) {
            // Stack element 0 is getStackTrace and 1 is record, so 2 is the callback that called
            // it. deepToString prints byte arrays as [1, 2].
            last = Thread.currentThread().getStackTrace()[2].getMethodName() + Arrays.deepToString(args);
        }

        public void onApplicationConnected(ApplicationMetadata m, String a, String b, boolean z) { record(m, a, b, z); }
        public void onConnectionFailed(int i) { record(i); }
        public void onDisconnectReason(int i) { record(i); }
        public void onMessageReceived(MessageEnvelope m) { record(m != null); }
        public void onMuteChanged(int i) { record(i); }
        public void onStandbyChanged(int i) { record(i); }
        public void onVolumeChanged(int i) { record(i); }
        public void onStatusUpdated(ReceiverStatus s) { record(s != null); }
        public void onRequestResult(String s, long j) { record(s, j); }
        public void onBinaryMessage(String s, byte[] b) { record(s, b); }
        public void onInputChanged(int i) { record(i); }
        public void onPlaybackStatusChanged(int i) { record(i); }
        public void onTextMessage(String a, String b) { record(a, b); }
        public void onVolumeUpdated(String s, double d, boolean b) { record(s, d, b); }
        public void onNamespaceMessage(String s, long j, int i) { record(s, j, i); }
    }

    /**
     * Builds a listener parcel from each field's Java type, with any other value going in as an
     * int. It runs the parcel through the stub synchronously and returns whether the code was
     * handled.
     */
    private static boolean send(Recorder stub, int code, Object... fields) throws Exception {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.cast.internal.ICastDeviceControllerListener");
        for (Object field : fields) {
            if (field instanceof String) data.writeString((String) field);
            else if (field instanceof Long) data.writeLong((Long) field);
            else if (field instanceof Double) data.writeDouble((Double) field);
            else if (field instanceof byte[]) data.writeByteArray((byte[]) field);
            else data.writeInt((Integer) field);
        }
        data.setDataPosition(0);
        // Cleared first, so a call that reaches no callback cannot pass on the previous record.
        stub.last = null;
        try {
            return stub.transact(code, data, Parcel.obtain(), 0);
        } finally {
            data.recycle();
        }
    }

    @Test
    public void listenerStubDispatchesEachCode() throws Exception {
        Recorder stub = new Recorder();
        // Each row is the code, the expected record, then the fields. For example, code 2 with 0,
        // "a", "b", 1 yields null metadata from flag 0 and true from int 1.
        Object[][] calls = {
            {1, "onDisconnectReason[7]", 7},
            {2, "onApplicationConnected[null, a, b, true]", 0, "a", "b", 1},
            {3, "onConnectionFailed[3]", 3},
            {4, "onVolumeUpdated[v, 0.5, false]", "v", 0.5, 0},
            {5, "onTextMessage[ns, text]", "ns", "text"},
            {6, "onBinaryMessage[ns, [1, 2]]", "ns", new byte[] {1, 2}},
            {7, "onStandbyChanged[1]", 1},
            {8, "onInputChanged[2]", 2},
            {9, "onPlaybackStatusChanged[4]", 4},
            {10, "onNamespaceMessage[ns, 9, 2]", "ns", 9L, 2},
            {11, "onRequestResult[ns, 8]", "ns", 8L},
            {12, "onStatusUpdated[true]", 1},
            {13, "onMessageReceived[false]", 0},
            {14, "onMuteChanged[1]", 1},
            {15, "onVolumeChanged[6]", 6},
        };
        for (Object[] call : calls) {
            assertTrue(send(stub, (Integer) call[0], Arrays.copyOfRange(call, 2, call.length)));
            assertEquals(call[1], stub.last);
        }
        // Code 16 has no handler, so transact returns false and no callback runs.
        assertFalse(send(stub, 16, 1));
        assertNull(stub.last);
        // queryLocalInterface with the listener descriptor returns the stub itself, so in-process
        // callers get the object directly.
        assertEquals(stub, stub.asBinder().queryLocalInterface("com.google.android.gms.cast.internal.ICastDeviceControllerListener"));
    }
}
