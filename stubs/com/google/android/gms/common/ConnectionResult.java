/*
 * Stand-in for Google Play services' Wearable data layer, which does nothing without Google Play
 * services on a device: a small in-process working replacement. Only the members this app calls.
 */
package com.google.android.gms.common;

public class ConnectionResult {

    public static final int SUCCESS = 0;

    private final int statusCode;

    public ConnectionResult(int statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isSuccess() {
        return statusCode == SUCCESS;
    }
}
