package com.ixlatix.nokepro.nokemobilelibrary;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * Stand-in for the Bluetooth lock library's NokeDeviceManagerService, and for the locks and fobs
 * themselves, which these machines lack. Nothing here touches Bluetooth; all listener callbacks
 * come on the main looper.
 *
 * API for tests and the start run (static, usable before the service exists):
 *   putInRange(mac, name, version, hardwareVersion, lockState)  a simulated device advertises;
 *       hardwareVersion "2F"/"3F" is a fob, anything else a lock; lockState 3 Locked, 0 Unlocked
 *   setRssi(mac, rssi)                                           its signal strength (-60 at first)
 *   takeOutOfRange(mac), takeAllOutOfRange()                     it stops (and disconnects)
 *   getRunning()                                                 the created service, or null
 *
 * The simulation:
 * - While scanning, each device in range that is not connected is reported with onNokeDiscovered
 *   about once a second: a known one (in nokeDevices) as the map's object; with
 *   setAllowAllDevices(true) an unknown one too, as a new object that is not added to the map.
 *   A device in firmware-update mode advertises its name plus "_fw", always as a new object.
 * - connectToNoke: null, unknown or out of range ends in onError(268); otherwise onNokeConnecting,
 *   then onNokeConnected with a fresh session.
 * - Commands are answered half a second after they are sent:
 *   a list, once the app has started firmware scanning (it does so right after sending the
 *   firmware commands, whose content means nothing here): disconnect and restart in
 *   firmware-update mode;
 *   any other list (lock or fob setup): onNokeUnlocked; the app then disconnects;
 *   a string to a fob (sync): onNokeSyncing, onNokeUnlocked, and a second later onNokeDisconnected;
 *   a string to a lock (unlock, unshackle), or a valid offline unlock: lock state 0 (Unlocked),
 *   onNokeUnlocked, and a second later lock state 3, onNokeShutdown(locked) and onNokeDisconnected.
 *   Commands or an offline unlock while not connected end in onError(270), a bad offline key in 301.
 * - Each unlock queues an activity entry {mac, session, timestamp, uuid}; uploadData() hands the
 *   queue to the upload delegate as {"data":[...]} until clearUploadQueue().
 */
public class NokeDeviceManagerService extends Service {
    private static final int ERROR_UNKNOWN_DEVICE = 268;   // NokeError.nokeDeviceErrorUnknown
    private static final int ERROR_NOT_CONNECTED = 270;    // NokeError.failedToUnlock
    private static final int ERROR_OFFLINE_KEY = 301;      // NokeError.nokeLibraryErrorInvalidOfflineKey

    /** A simulated device in range. */
    private static final class Sim {
        String name, version, hardwareVersion;
        int lockState;
        int rssi = -60;
    }

    private static final Map<String, Sim> inRange = new ConcurrentHashMap<>();
    private static volatile NokeDeviceManagerService running;

    public static void putInRange(String mac, String name, String version, String hardwareVersion, int lockState) {
        Sim sim = new Sim();
        sim.name = name;
        sim.version = version;
        sim.hardwareVersion = hardwareVersion;
        sim.lockState = lockState;
        inRange.put(mac, sim);
    }

    public static void setRssi(String mac, int rssi) {
        inRange.get(mac).rssi = rssi;
    }

    public static void takeOutOfRange(String mac) {
        inRange.remove(mac);
        NokeDeviceManagerService service = running;
        NokeDevice c = service == null ? null : service.connected;
        if (c != null && c.mac.equals(mac)) service.disconnectNoke(c);
    }

    public static void takeAllOutOfRange() {
        for (String mac : inRange.keySet()) takeOutOfRange(mac);
    }

    public static NokeDeviceManagerService getRunning() {
        return running;
    }

    public interface NokeUploadDelegate {
        void didReceiveUploadData(Context context, JSONObject jsonObject);
    }

    public class LocalBinder extends Binder {
        public NokeDeviceManagerService getService(int mode) {
            return NokeDeviceManagerService.this;
        }
    }

    public final Map<String, NokeDevice> nokeDevices = new ConcurrentHashMap<>();
    public volatile boolean mScanning;
    public volatile boolean firmwareScanning;
    volatile NokeDevice connected;
    private volatile boolean allowAllDevices;
    private volatile boolean bluetoothOn = true;
    private volatile NokeServiceListener listener;
    private volatile NokeUploadDelegate uploadDelegate;
    private final List<JSONObject> uploadQueue = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Runnable scan = this::advertise;

    @Override
    public void onCreate() {
        super.onCreate();
        running = this;
    }

    @Override
    public void onDestroy() {
        stopScanning();
        if (running == this) running = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    public boolean initialize() {
        return true;
    }

    public void registerNokeListener(NokeServiceListener listener) {
        this.listener = listener;
    }

    public void setUploadDelegate(NokeUploadDelegate delegate) {
        this.uploadDelegate = delegate;
    }

    public void addNokeDevice(NokeDevice device) {
        nokeDevices.put(device.mac, device);
    }

    public void removeNokeDevice(String mac) {
        nokeDevices.remove(mac);
    }

    public void removeNokeDevice(NokeDevice device) {
        nokeDevices.remove(device.mac);
    }

    public void setAllowAllDevices(boolean allow) {
        allowAllDevices = allow;
    }

    public void startScanningForNokeDevices() {
        mScanning = true;
        main.removeCallbacks(scan);
        main.post(scan);
    }

    public void stopScanning() {
        mScanning = false;
        main.removeCallbacks(scan);
    }

    private void advertise() {
        long now = System.currentTimeMillis() / 1000;
        for (Map.Entry<String, Sim> entry : inRange.entrySet()) {
            String mac = entry.getKey();
            Sim sim = entry.getValue();
            NokeDevice c = connected;
            if (!mScanning || (c != null && c.mac.equals(mac))) continue;
            NokeDevice device = sim.name.contains("_fw") ? null : nokeDevices.get(mac);
            if (device == null && !allowAllDevices) continue;
            if (device == null) device = new NokeDevice(sim.name, mac);
            device.version = sim.version;
            device.hardwareVersion = sim.hardwareVersion;
            device.lockState = sim.lockState;
            device.rssi = sim.rssi;
            device.lastSeen = now;
            device.connectionState = NokeDevice.DISCOVERED;
            NokeServiceListener l = listener;
            if (l != null) l.onNokeDiscovered(device);
        }
        if (mScanning) {
            main.removeCallbacks(scan);
            main.postDelayed(scan, 1000);
        }
    }

    public void connectToNoke(NokeDevice device) {
        if (device == null || !inRange.containsKey(device.mac) || !nokeDevices.containsKey(device.mac)) {
            later(0, l -> l.onError(device, ERROR_UNKNOWN_DEVICE, "Device not found"));
            return;
        }
        connected = device;
        device.session = UUID.randomUUID().toString().replace("-", "") + Long.toHexString(System.nanoTime());
        later(0, l -> {
            device.connectionState = NokeDevice.CONNECTING;
            l.onNokeConnecting(device);
            device.connectionState = NokeDevice.CONNECTED;
            l.onNokeConnected(device);
        });
    }

    public void disconnectNoke(NokeDevice device) {
        NokeDevice c = connected;
        if (device == null || c == null || !c.mac.equals(device.mac)) return;
        connected = null;
        c.connectionState = NokeDevice.DISCONNECTED;
        later(0, l -> l.onNokeDisconnected(c));
    }

    /** Called by NokeDevice.sendCommands; the content of the commands is not looked at. */
    void commandsSent(NokeDevice device, List<String> commands, boolean asList) {
        if (!isConnected(device)) {
            later(0, l -> l.onError(device, ERROR_NOT_CONNECTED, "Not connected"));
            return;
        }
        main.postDelayed(() -> answer(device, asList), 500);
    }

    /** Called by NokeDevice.offlineUnlock. */
    void offlineUnlock(NokeDevice device, boolean validKey) {
        if (!isConnected(device)) {
            later(0, l -> l.onError(device, ERROR_NOT_CONNECTED, "Not connected"));
        } else if (!validKey) {
            later(0, l -> l.onError(device, ERROR_OFFLINE_KEY, "Invalid offline key"));
        } else {
            main.postDelayed(() -> answer(device, false), 500);
        }
    }

    private boolean isConnected(NokeDevice device) {
        NokeDevice c = connected;
        return device != null && c != null && c.mac.equals(device.mac);
    }

    private void answer(NokeDevice device, boolean asList) {
        Sim sim = inRange.get(device.mac);
        NokeServiceListener l = listener;
        if (!isConnected(device) || sim == null || l == null) return;
        if (asList && firmwareScanning) {
            disconnectNoke(device);
            if (!sim.name.contains("_fw")) sim.name = sim.name + "_fw";
            return;
        }
        boolean fob = sim.hardwareVersion != null && sim.hardwareVersion.endsWith("F");
        if (fob && !asList) {
            device.connectionState = NokeDevice.SYNCING;
            l.onNokeSyncing(device);
        }
        if (!fob && !asList) sim.lockState = device.lockState = 0;
        queueUnlock(device);
        device.connectionState = NokeDevice.UNLOCKED;
        l.onNokeUnlocked(device);
        if (asList) return;
        main.postDelayed(() -> {
            if (!isConnected(device)) return;
            if (!fob) {
                sim.lockState = device.lockState = 3;
                l.onNokeShutdown(device, true, false);
            }
            disconnectNoke(device);
        }, 1000);
    }

    private void queueUnlock(NokeDevice device) {
        JSONObject entry = new JSONObject();
        try {
            entry.put("mac", device.mac);
            entry.put("session", device.session);
            entry.put("timestamp", System.currentTimeMillis());
            entry.put("uuid", UUID.randomUUID().toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        synchronized (uploadQueue) {
            uploadQueue.add(entry);
        }
    }

    public void uploadData() {
        JSONArray data = new JSONArray();
        synchronized (uploadQueue) {
            for (JSONObject entry : uploadQueue) data.put(entry);
        }
        NokeUploadDelegate delegate = uploadDelegate;
        if (data.length() == 0 || delegate == null) return;
        JSONObject json = new JSONObject();
        try {
            json.put("data", data);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> delegate.didReceiveUploadData(this, json));
    }

    public void clearUploadQueue() {
        synchronized (uploadQueue) {
            uploadQueue.clear();
        }
    }

    public int bluetoothStatus() {
        return bluetoothOn ? BluetoothAdapter.STATE_ON : BluetoothAdapter.STATE_OFF;
    }

    public void enableBluetooth() {
        bluetoothOn = true;
        later(0, l -> l.onBluetoothStatusChanged(BluetoothAdapter.STATE_ON));
    }

    /** Calls the listener on the main looper after delay ms. */
    private void later(long delay, Consumer<NokeServiceListener> call) {
        main.postDelayed(() -> {
            NokeServiceListener l = listener;
            if (l != null) call.accept(l);
        }, delay);
    }
}
