package com.ixlatix.nokepro.nokemobilelibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixlatix.nokepro.models.NokeError;

import org.json.JSONArray;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the Bluetooth lock library's NokeMobileLibrary entry point. It works on the
 * simulated devices of the running NokeDeviceManagerService (see there).
 */
public class NokeMobileLibrary {
    private static final NokeMobileLibrary instance = new NokeMobileLibrary();

    public static NokeMobileLibrary getInstance(Context context) {
        return instance;
    }

    /** The device currently connected, or null. */
    public NokeDevice connectedNoke() {
        NokeDeviceManagerService service = NokeDeviceManagerService.getRunning();
        return service == null ? null : service.connected;
    }

    public void disconnect() {
        NokeDeviceManagerService service = NokeDeviceManagerService.getRunning();
        if (service != null) service.disconnectNoke(service.connected);
    }

    /** Writing the fob list always succeeds here: the callback gets error code 0 on the main looper. */
    public void setFobs(String session, JSONArray fobs, int mode, Function1<? super NokeError, Unit> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.invoke(new NokeError(0, "")));
    }
}
