package com.ixlatix.nokepro.nokemobilelibrary;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stand-in for the Bluetooth lock library's NokeDevice: one lock or fob as the app sees it.
 * Part of the simulation described in NokeDeviceManagerService; commands and offline unlocks are
 * handed to the running service, which answers through the listener.
 */
public class NokeDevice {
    /** Values of connectionState, in the order of database.daos.ConnectionState. */
    public static final int DISCONNECTED = 0, DISCOVERED = 1, CONNECTING = 2, CONNECTED = 3,
            SYNCING = 4, UNLOCKED = 5;

    public String name;
    public String mac;
    public String version = "";
    public String hardwareVersion;
    public int lockState = -1;
    public int rssi;
    public long lastSeen;
    public String session;
    public BluetoothDevice bluetoothDevice;
    public String offlineUnlockCmd;
    public int connectionState = DISCONNECTED;
    private String offlineKey;

    public NokeDevice(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    public void setOfflineKey(String key) {
        offlineKey = key;
    }

    /** Unlocks without the server: needs a 32-character key and a 40-character command. */
    public void offlineUnlock() {
        NokeDeviceManagerService service = NokeDeviceManagerService.getRunning();
        if (service == null) return;
        boolean valid = offlineKey != null && offlineKey.length() == 32
                && offlineUnlockCmd != null && offlineUnlockCmd.length() == 40;
        service.offlineUnlock(this, valid);
    }

    /** Commands joined by the two characters backslash and plus, e.g. "c1\+c2". */
    public void sendCommands(String commands) {
        sendCommands(new ArrayList<>(Arrays.asList(commands.split("\\\\\\+"))), false);
    }

    public void sendCommands(ArrayList<String> commands) {
        sendCommands(commands, true);
    }

    private void sendCommands(ArrayList<String> commands, boolean asList) {
        NokeDeviceManagerService service = NokeDeviceManagerService.getRunning();
        if (service != null) service.commandsSent(this, commands, asList);
    }
}
