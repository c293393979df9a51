package com.ixlatix.nokepro.nokemobilelibrary;

/**
 * Stand-in for the Bluetooth lock library's listener interface; NokeDeviceManagerService calls
 * it on the main looper.
 */
public interface NokeServiceListener {
    void onNokeDiscovered(NokeDevice device);

    void onNokeConnecting(NokeDevice device);

    void onNokeConnected(NokeDevice device);

    void onNokeSyncing(NokeDevice device);

    void onNokeUnlocked(NokeDevice device);

    void onNokeDisconnected(NokeDevice device);

    void onNokeShutdown(NokeDevice device, Boolean isLocked, Boolean didTimeout);

    void onDataUploaded(int success, String keyID);

    void onBluetoothStatusChanged(int status);

    void onError(NokeDevice device, int error, String errorString);
}
