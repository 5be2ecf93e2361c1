/*
 * Tests the watch side of config sync under Robolectric. The first test stores a config item,
 * starts the face through WearHost, and expects CONFIG_VARS and the drawn background to follow it.
 * It then expects a second put on the config path to add a key and cause exactly one more frame,
 * while a put on another path, a deletion and a null value change neither CONFIG_VARS nor the
 * frame count. The second test starts the config listener service and expects a message on the
 * config path to merge into the stored item, and a message on another path to be ignored.
 */
package bb.fwf.tiesto;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ConfigSyncTest {

    private GoogleApiClient client;

    @Before
    public void setUp() {
        // CONFIG_VARS is static, so without this an earlier test's values would carry into this
        // one.
        WatchFaceUtil.CONFIG_VARS.clear();
        client = new GoogleApiClient.Builder(RuntimeEnvironment.getApplication()).addApi(Wearable.API).build();
        // Blocks for up to one second so that the Wearable calls in the tests run on a connected
        // client.
        client.blockingConnect(1, TimeUnit.SECONDS);
    }

    private static DataMap config(String... keysAndValues) {
        DataMap map = new DataMap();
        // Arguments come as key, value pairs and an even count is expected: config("a", "1", "b",
        // "2") gives {a:"1", b:"2"}.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private DataMap storedConfig() {
        final DataMap[] stored = new DataMap[1];
        WatchFaceUtil.fetchConfigDataMap(client, new WatchFaceUtil.FetchConfigDataMapCallback() {
            @Override
            public void onConfigDataMapFetched(DataMap config) {
                stored[0] = config;
            }
        });
        // Reads the slot right after the call, so this returns the config only if the callback has
        // already run; otherwise it returns null.
        return stored[0];
    }

    private void send(String path, DataMap data) {
        Wearable.MessageApi.sendMessage(client, "peer", path, data.toByteArray());
        // Idling the main looper runs the handlers for the delivered message before the caller
        // asserts.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void faceAppliesStoredAndChangedConfig() {
        WatchFaceUtil.putConfigDataItem(client, config("theme__background_image", "theme_blue",
                "time_format__twentyfour_hour_format", "true"));
        WearHost watch = WearHost.startWatchFace(400);
        assertEquals("true", WatchFaceUtil.CONFIG_VARS.get("time_format__twentyfour_hour_format"));
        // The background is the chosen theme drawable, scaled to the host's 400-pixel size.
        assertTrue(shadowOf(watch.lastFrame).getDescription().endsWith("drawable/theme_blue scaled to 400 x 400 with filter true"));

        int frames = watch.frames;
        WatchFaceUtil.putConfigDataItem(client, config("widgets__show_battery", "true"));
        shadowOf(getMainLooper()).idle();
        assertEquals("true", WatchFaceUtil.CONFIG_VARS.get("widgets__show_battery"));
        // Exactly one redraw follows the config change.
        assertEquals(frames + 1, watch.frames);

        // Another path, a deletion and a null value change nothing
        PutDataMapRequest other = PutDataMapRequest.create("/other");
        other.getDataMap().putString("date_format__show_weekday", "true");
        Wearable.DataApi.putDataItem(client, other.asPutDataRequest());
        // Set by hand so that the assertion below can show the deletion neither removed nor reset
        // it.
        WatchFaceUtil.CONFIG_VARS.put("widgets__show_battery", "false");
        Wearable.DataApi.deleteDataItems(client, Uri.parse("wear://local" + WatchFaceUtil.PATH_WITH_FEATURE));
        WatchFaceUtil.putConfigDataItem(client, config("date_format__no_zero_day_format", null));
        shadowOf(getMainLooper()).idle();
        assertFalse(WatchFaceUtil.CONFIG_VARS.containsKey("date_format__show_weekday"));
        assertFalse(WatchFaceUtil.CONFIG_VARS.containsKey("date_format__no_zero_day_format"));
        assertEquals("false", WatchFaceUtil.CONFIG_VARS.get("widgets__show_battery"));
        assertEquals(frames + 1, watch.frames);
    }

    @Test
    public void listenerMergesConfigMessages() {
        Robolectric.buildService(WatchFaceConfigListenerService.class).create();
        WatchFaceUtil.putConfigDataItem(client, config("widgets__show_battery", "true"));
        send(WatchFaceUtil.PATH_WITH_FEATURE, config("date_format__show_weekday", "true"));
        // Both keys being present shows the message was merged into the stored item rather than
        // replacing it.
        DataMap stored = storedConfig();
        assertEquals("true", stored.getString("widgets__show_battery"));
        assertEquals("true", stored.getString("date_format__show_weekday"));

        // Sent on a path other than the config path, so the stored weekday value has to stay
        // "true".
        send("/other", config("date_format__show_weekday", "false"));
        assertEquals("true", storedConfig().getString("date_format__show_weekday"));
    }
}
