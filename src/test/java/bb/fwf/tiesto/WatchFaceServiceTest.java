/*
 * Runs the watch face through WearHost under the UTC zone and a fixed clock, setting config
 * directly in CONFIG_VARS. It checks the hour, minute, weekday and date texts, the background
 * scaled to the surface, and the battery arc. It also covers the 12-hour, 24-hour and weekday
 * forms and the tick rate in interactive, ambient, no-interruption and hidden states. Finally it
 * checks that the face draws once made visible without a surface change, and that time zone and
 * battery broadcasts are received only while the face is visible.
 */
package bb.fwf.tiesto;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.support.wearable.watchface.CanvasWatchFaceService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Arrays;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "bb.fwf.tiesto")
public class WatchFaceServiceTest {

    /** Sunday 8 March 2026, 21:07:30.300 UTC. */
    static final long SUNDAY_EVENING = 1773004050300L;
    /**
     * One hour in milliseconds, used to move the fixed clock forward.
     */
    static final long HOUR = 3600000L;

    /**
     * Shadow of the main looper, used to advance time and run the scheduled ticks.
     */
    private final ShadowLooper looper = shadowOf(getMainLooper());

    @Before
    public void setUp() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        WatchFaceUtil.CONFIG_VARS.clear();
        SystemClock.setCurrentTimeMillis(SUNDAY_EVENING);
    }

    /**
     * Gives every listed key the same value: configure("true", "a", "b") sets both a and b to
     * "true".
     */
    private static void configure(String value, String... keys) {
        for (String key : keys) {
            WatchFaceUtil.CONFIG_VARS.put(key, value);
        }
    }

    private static String lastLine(String description) {
        // Keeps the text after the last newline, which is the latest draw in the description; with
        // no newline, lastIndexOf returns -1 and the whole string is kept.
        return description.substring(description.lastIndexOf('\n') + 1);
    }

    @Test
    public void drawsTimeDateBackgroundAndBattery() {
        WearHost watch = WearHost.startWatchFace(400);
        // Defaults at 21:07: "09" in 12-hour form, minute "07", an empty weekday and a zero-padded
        // date.
        assertEquals(Arrays.asList("09", "07", "", "08 MAR "), watch.texts());
        ShadowLegacyCanvas frame = (ShadowLegacyCanvas) shadowOf(watch.lastFrame);
        // The background is drawn from a bitmap scaled to 320 pixels and then rescaled to the
        // 400-pixel surface.
        assertEquals("Bitmap for resource:bb.fwf.tiesto:drawable/bg_square scaled to 320 x 320 with filter true"
                + " scaled to 400 x 400 with filter true", lastLine(frame.getDescription()));
        assertEquals(0, frame.getArcPaintHistoryCount());

        configure("true", "time_format__twentyfour_hour_format", "date_format__show_weekday",
                "date_format__short_weekday_format", "date_format__no_zero_day_format", "widgets__show_battery");
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 50));
        // One second lets the next tick redraw with the new config and battery level.
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("21", "07", "SUN", "8 MAR "), watch.texts());
        frame = (ShadowLegacyCanvas) shadowOf(watch.lastFrame);
        // The sweep is 3.6 degrees per level: 50 gives 180 here, and 70 gives 252 below.
        assertEquals(180f, frame.getDrawnArc(0).sweepAngle, 0f);
        assertTrue(lastLine(frame.getDescription()).contains("drawable/ic_battery"));
    }

    @Test
    public void hoursAndWeekdayForms() {
        configure("true", "date_format__show_weekday");
        SystemClock.setCurrentTimeMillis(SUNDAY_EVENING + 3 * HOUR);
        WearHost watch = WearHost.startWatchFace(320);
        // Monday 00:07: midnight is 12 in 12-hour form, and the weekday is in full
        assertEquals(Arrays.asList("12", "07", "MONDAY", "09 MAR "), watch.texts());
        configure("true", "time_format__twentyfour_hour_format");
        looper.idleFor(Duration.ofSeconds(1));
        // In 24-hour form, midnight shows as "00".
        assertEquals("00", watch.texts().get(0));

        configure("false", "time_format__twentyfour_hour_format");
        // Adding 15 hours gives 12:07 on Monday, which the 12-hour form also shows as "12".
        SystemClock.setCurrentTimeMillis(SUNDAY_EVENING + 15 * HOUR);
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("12", "07", "MONDAY", "09 MAR "), watch.texts());
    }

    @Test
    public void ticksEverySecondOnlyWhileInteractive() {
        WearHost watch = WearHost.startWatchFace(320);
        CanvasWatchFaceService.Engine engine = watch.engine;
        int frames = watch.frames;
        looper.idleFor(Duration.ofSeconds(3));
        // In interactive mode, one frame is drawn per second.
        assertEquals(frames + 3, watch.frames);
        // The next tick lands on a whole second of uptime.
        assertEquals(0, looper.getNextScheduledTaskTime().toMillis() % 1000);

        engine.onAmbientModeChanged(true);
        frames = watch.frames;
        looper.idleFor(Duration.ofMinutes(2));
        // Ambient mode schedules no ticks, so only onTimeTick redraws.
        assertEquals(frames, watch.frames);
        engine.onTimeTick();
        assertEquals(frames + 1, watch.frames);
        engine.onAmbientModeChanged(false);

        engine.onInterruptionFilterChanged(NotificationManager.INTERRUPTION_FILTER_NONE);
        looper.idle();
        // With interruptions off, the tick aligns to a whole minute, giving two frames in two
        // minutes.
        assertEquals(0, looper.getNextScheduledTaskTime().toMillis() % 60000);
        frames = watch.frames;
        looper.idleFor(Duration.ofMinutes(2));
        assertEquals(frames + 2, watch.frames);
        engine.onInterruptionFilterChanged(NotificationManager.INTERRUPTION_FILTER_ALL);
        looper.idle();
        long now = SystemClock.uptimeMillis();
        // Back in full interruption mode, the next tick waits only for the rest of the current
        // second: at uptime 120500 it comes 500 ms later.
        assertEquals(1000 - now % 1000, looper.getNextScheduledTaskTime().toMillis() - now);

        engine.onVisibilityChanged(false);
        frames = watch.frames;
        looper.idleFor(Duration.ofMinutes(2));
        // A hidden face draws nothing.
        assertEquals(frames, watch.frames);
    }

    @Test
    public void becomesVisibleBeforeTheFirstFrame() {
        WearHost watch = new WearHost(320);
        // Builds the engine by hand and skips onSurfaceChanged, unlike startWatchFace.
        watch.engine = Robolectric.buildService(WatchFaceService.class).create().get().onCreateEngine();
        watch.engine.onCreate(watch);
        watch.engine.onVisibilityChanged(true);
        looper.idle();
        // Visibility alone is enough for the first frame to be drawn.
        assertEquals(Arrays.asList("09", "07", "", "08 MAR "), watch.texts());
    }

    @Test
    public void takesTimeZoneAndBatteryOnlyWhileVisible() {
        configure("true", "widgets__show_battery");
        WearHost watch = WearHost.startWatchFace(320);
        // GMT+2 turns 21:07 into 23:07, which the 12-hour form shows as "11".
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
        int frames = watch.frames;
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        looper.idle();
        assertEquals(frames + 1, watch.frames);
        assertEquals("11", watch.texts().get(0));

        watch.engine.onVisibilityChanged(false);
        // Hiding the face unregisters every receiver, so the level-10 broadcast below is missed.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 10));
        watch.engine.onVisibilityChanged(true);
        looper.idle();
        // 70, the level the face starts with
        assertEquals(252f, ((ShadowLegacyCanvas) shadowOf(watch.lastFrame)).getDrawnArc(0).sweepAngle, 0f);
    }
}
