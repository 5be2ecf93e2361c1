/*
 * Stand-in for Google Play services' Wearable data layer, which does nothing without Google Play
 * services on a device: a small in-process working replacement. Only the members this app calls.
 */
package com.google.android.gms.common.api;

/** The in-process calls finish at once, so the result is ready when this is returned. */
public class PendingResult<R extends Result> {

    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
