/*
 * Answers two network questions for the app. One is whether the active network is connected,
 * through ConnectivityManager. The other is which IPv4 address this device has on a live,
 * non-loopback interface.
 */
package app.storage;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Network state and this device's own address.
 */
public class NetworkMonitor {
    private final ConnectivityManager connectivityManager;

    public NetworkMonitor(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isNetworkAvailable() {
        // getActiveNetworkInfo is null when there is no default network, so that case reads as
        // unavailable.
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The first IPv4 address of an interface that is up and not the loopback, or null. */
    public String getIpAddress() {
        try {
            // Interfaces are scanned in the order the platform lists them, and the first IPv4
            // match wins; IPv6 addresses are passed over.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) continue;
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (address instanceof Inet4Address) return address.getHostAddress();
                }
            }
        } catch (SocketException e) {
            // A failure to list the interfaces ends in null, just as when nothing matches.
            e.printStackTrace();
        }
        return null;
    }
}
