/*
 * Receives config messages from the paired phone and writes the keys they carry into the watch
 * face's stored config. A message on the "/watch_face_config/Digital" path is decoded into a
 * DataMap, and a Wearable client is built once and connected if needed. The map is then passed to
 * WatchFaceUtil.overwriteKeysInConfigDataMap, and onDestroy disconnects the client.
 */
package bb.fwf.tiesto;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Wearable;
import com.google.android.gms.wearable.WearableListenerService;

import java.util.concurrent.TimeUnit;

public class WatchFaceConfigListenerService extends WearableListenerService implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener  {

    /**
     * Built lazily on the first matching message and reused for later ones, so only one client
     * exists per service instance.
     */
    private GoogleApiClient mGoogleApiClient;

    private static final String TAG = "WatchFaceConfigListenerService";

    @Override
    public void onMessageReceived(MessageEvent messageEvent) {
        Log.d(TAG, "onMessageReceived");

        // Messages on any other path are ignored.
        if (messageEvent.getPath().equals("/watch_face_config/Digital")) {
            byte[] rawData = messageEvent.getData();

            DataMap configKeysToOverwriteDataMap = DataMap.fromByteArray(rawData);

            if ( mGoogleApiClient == null )  {

                    // The callbacks registered here only log.
                    mGoogleApiClient = new GoogleApiClient.Builder(this)
                            .addConnectionCallbacks(this)
                            .addOnConnectionFailedListener(this)
                            .addApi(Wearable.API)
                            .build();
            }

            if (!mGoogleApiClient.isConnected()) {
                // Blocks this callback for up to 30 seconds while it waits to connect.
                ConnectionResult connectionResult = mGoogleApiClient.blockingConnect(
                        30, TimeUnit.SECONDS);

                if (!connectionResult.isSuccess()) {

                    // If the connection fails the message is dropped, and nothing is written.
                    return;
                }
            }

            WatchFaceUtil.overwriteKeysInConfigDataMap(mGoogleApiClient,
                    configKeysToOverwriteDataMap);
        }
    }

    @Override
    public void onDestroy() {
        // The client built for the messages is released with the service.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        Log.d(TAG, "onConnected");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.d(TAG, "onConnectionSuspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Log.d(TAG, "onConnectionFailed");
    }




}
