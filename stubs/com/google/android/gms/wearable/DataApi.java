/*
 * Stand-in for Google Play services' Wearable data layer, which does nothing without Google Play
 * services on a device: a small in-process working replacement. Only the members this app calls.
 */
package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;

public final class DataApi {

    public interface DataListener {
        void onDataChanged(DataEventBuffer dataEvents);
    }

    public interface DataItemResult extends Result {
        /** The item, or null when none is stored at the path. */
        DataItem getDataItem();
    }

    DataApi() {
    }

    public PendingResult<Result> addListener(GoogleApiClient client, DataListener listener) {
        Device.of(client.getContext()).listeners.add(listener);
        return new PendingResult<Result>(null);
    }

    public PendingResult<Result> removeListener(GoogleApiClient client, DataListener listener) {
        Device.of(client.getContext()).listeners.remove(listener);
        return new PendingResult<Result>(null);
    }

    public PendingResult<DataItemResult> putDataItem(GoogleApiClient client, PutDataRequest request) {
        Device device = Device.of(client.getContext());
        DataItem item = new DataItem(
                new Uri.Builder().scheme("wear").authority(Device.LOCAL_NODE).path(request.getPath()).build(),
                request.getData());
        device.items.put(request.getPath(), item);
        device.notifyListeners(new DataEvent(DataEvent.TYPE_CHANGED, item));
        return itemResult(item);
    }

    /**
     * Only the URI's path is looked up here; its scheme and authority are ignored, while the real
     * data layer also matches the node named in the URI.
     */
    public PendingResult<DataItemResult> getDataItem(GoogleApiClient client, Uri uri) {
        DataItem item = Device.of(client.getContext()).items.get(uri.getPath());
        return itemResult(item);
    }

    private static PendingResult<DataItemResult> itemResult(final DataItem item) {
        return new PendingResult<DataItemResult>(new DataItemResult() {
            @Override
            public DataItem getDataItem() {
                return item;
            }
        });
    }

    /**
     * Only the URI's path is used here, and at most the one item stored at that exact path is
     * removed.
     */
    public PendingResult<Result> deleteDataItems(GoogleApiClient client, Uri uri) {
        Device device = Device.of(client.getContext());
        DataItem item = device.items.remove(uri.getPath());
        if (item != null) {
            device.notifyListeners(new DataEvent(DataEvent.TYPE_DELETED, item));
        }
        return new PendingResult<Result>(null);
    }
}
