/*
 * Stand-in for Google Play services' Wearable data layer, which does nothing without Google Play
 * services on a device: a small in-process working replacement. Only the members this app calls.
 */
package com.google.android.gms.wearable;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The data layer of one application: its data items by path, its data listeners and its running
 * listener services. It stands for both ends of the link, the local node and its peer.
 */
final class Device {

    static final String LOCAL_NODE = "local";
    static final String PEER_NODE = "peer";

    private static final Map<Context, Device> DEVICES = new WeakHashMap<>();

    final Map<String, DataItem> items = new HashMap<>();
    final List<DataApi.DataListener> listeners = new ArrayList<>();
    final List<WearableListenerService> services = new ArrayList<>();

    static synchronized Device of(Context context) {
        Context application = context.getApplicationContext();
        Device device = DEVICES.get(application);
        if (device == null) {
            device = new Device();
            DEVICES.put(application, device);
        }
        return device;
    }

    /** Tells each listener of the change on the main looper, as the data layer does. */
    void notifyListeners(final DataEvent event) {
        for (final DataApi.DataListener listener : new ArrayList<>(listeners)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listeners.contains(listener)) {
                        listener.onDataChanged(new DataEventBuffer(event));
                    }
                }
            });
        }
    }
}
