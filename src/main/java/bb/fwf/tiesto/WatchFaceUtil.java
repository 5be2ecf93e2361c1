/*
 * Reads and writes the watch face config as a single Wear data item on PATH_WITH_FEATURE.
 * fetchConfigDataMap first gets the local node id to build the item's URI, then fetches the item
 * asynchronously and passes the callback its DataMap, or an empty one.
 * overwriteKeysInConfigDataMap chains that fetch with putConfigDataItem, so only the given keys
 * change. CONFIG_VARS is a process-wide static map that the tests clear before each run.
 */
package bb.fwf.tiesto;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import java.util.HashMap;

/**
 * The watch face's config: kept as a data item on the config path, and read into CONFIG_VARS as
 * key to string value.
 */
public final class WatchFaceUtil {

    /**
     * Used both as the data item path and as the message path the phone sends on, so both sides
     * depend on this exact string.
     */
    public static final String PATH_WITH_FEATURE = "/watch_face_config/Digital";

    /**
     * Static and mutable, so values stay across uses in one process; each test class clears it in
     * setUp.
     */
    public static final HashMap<String, String> CONFIG_VARS = new HashMap<String, String>();

    public interface FetchConfigDataMapCallback {
        void onConfigDataMapFetched(DataMap config);
    }

    /**
     * Calls back with this node's stored config DataMap, or an empty one when none is stored.
     */
    public static void fetchConfigDataMap(final GoogleApiClient client,
            final FetchConfigDataMapCallback callback) {
        Wearable.NodeApi.getLocalNode(client).setResultCallback(
                new ResultCallback<NodeApi.GetLocalNodeResult>() {
                    @Override
                    public void onResult(NodeApi.GetLocalNodeResult result) {
                        Uri uri = new Uri.Builder().scheme("wear").path(PATH_WITH_FEATURE)
                                .authority(result.getNode().getId()).build();
                        Wearable.DataApi.getDataItem(client, uri).setResultCallback(
                                new ResultCallback<DataApi.DataItemResult>() {
                                    @Override
                                    public void onResult(DataApi.DataItemResult dataItemResult) {
                                        DataItem item = dataItemResult.getDataItem();
                                        // The callback never gets null here, so callers can merge
                                        // the result with putAll without checking it first.
                                        callback.onConfigDataMapFetched((item == null)
                                                ? new DataMap()
                                                : DataMapItem.fromDataItem(item).getDataMap());
                                    }
                                });
                    }
                });
    }

    /**
     * Puts the given keys over the stored config and stores the result.
     */
    public static void overwriteKeysInConfigDataMap(final GoogleApiClient client,
            final DataMap configKeysToOverwrite) {
        fetchConfigDataMap(client, new FetchConfigDataMapCallback() {
            @Override
            public void onConfigDataMapFetched(DataMap currentConfig) {
                // The later putAll wins: with stored {a:1, b:2} and overwrite {b:3}, the stored
                // result becomes {a:1, b:3}.
                DataMap overwrittenConfig = new DataMap();
                overwrittenConfig.putAll(currentConfig);
                overwrittenConfig.putAll(configKeysToOverwrite);
                putConfigDataItem(client, overwrittenConfig);
            }
        });
    }

    /**
     * Stores the given DataMap as the config data item.
     */
    public static void putConfigDataItem(GoogleApiClient client, DataMap newConfig) {
        PutDataMapRequest request = PutDataMapRequest.create(PATH_WITH_FEATURE);
        // The request stores exactly newConfig at the path, so any key missing from it is dropped;
        // overwriteKeysInConfigDataMap is the way to keep the other keys.
        request.getDataMap().putAll(newConfig);
        Wearable.DataApi.putDataItem(client, request.asPutDataRequest());
    }

    /**
     * Not instantiable; every member is static.
     */
    private WatchFaceUtil() {
    }
}
