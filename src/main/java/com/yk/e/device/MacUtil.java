/*
 * Reads the wlan0 interface's MAC address from the network interfaces and formats it as
 * colon-separated uppercase hex.
 */
package com.yk.e.device;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

final class MacUtil {

    /** The wlan0 hardware address, or "" where the system does not give it. */
    static String getMacAddress(Context context) {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = ni.getHardwareAddress();
                // Interfaces with another name or no readable hardware address are skipped; the
                // first match wins.
                if (!"wlan0".equals(ni.getName()) || mac == null) continue;
                StringBuilder sb = new StringBuilder();
                // Each byte becomes two hex digits, read as unsigned: bytes 0x0A and 0xFF give
                // "0A:FF".
                for (byte b : mac) sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
                return sb.toString();
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return "";
    }
}
