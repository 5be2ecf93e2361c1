/*
 * Draws a digital watch face: hours above minutes in a large custom font, a day and month line
 * with an optional weekday name, and an optional circular battery arc over an icon. The service
 * returns one Engine, which loads resources in onCreate and derives every size from the screen
 * width. While the face is visible and not ambient, a handler redraws it every second, or every
 * minute when muted. Config string values arrive through the Wearable data layer into
 * WatchFaceUtil.CONFIG_VARS, which onDraw reads through isConfigVar. Visibility changes connect or
 * disconnect the client and add or remove the receivers.
 */
package bb.fwf.tiesto;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceStyle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Wearable;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class WatchFaceService extends CanvasWatchFaceService {


    /*
     * Update rate in milliseconds for interactive mode. We update once a second.
     */
    private static final long NORMAL_UPDATE_RATE_MS = 1000;
    /*
     * Update rate in milliseconds for mute mode. We update every minute, like in ambient mode.
     */
    private static final long MUTE_UPDATE_RATE_MS = TimeUnit.MINUTES.toMillis(1);

    //Resources
    private Resources res;
    //Application package name
    private String pn;
    //Assets
    private AssetManager assets;
    //Preference manager
    private SharedPreferences prefs;
    private SharedPreferences.OnSharedPreferenceChangeListener prefListener;
    //Display metrics
    private DisplayMetrics metrics;
    private Context context;
    //Paints
    private Paint battery_bar_paint = new Paint();
    private Paint battery_bitmap_paint = new Paint();
    private Paint time_paint = new Paint();
    private Paint date_paint = new Paint();
    private Paint general_background_paint = new Paint();

    //layout params
    private AttributeSet attributes;


    private int selfWidth = 0;


    //Screen width
    private int screen_width;
    /**
     * Text sizes and vertical offsets are all fixed fractions of screen_width, set in onCreate, so
     * the layout scales with the display.
     */
    private float time_text_size;
    private float time_offset_top;
    private float date_text_size;
    private float date_offset_top;
    private float battery_offset_top;
    private float battery_icon_width;
    private float battery_icon_height;
    private float battery_width;
    private float battery_stroke;


    //battery percentage
    private int battery_percentage = 70;

    //Corner radius
    private float corner_radius = 0;

    //Screen type (square, round)
    private String screen_type = "square";


    //Colors
    private int color_battery_bar;
    /**
     * Resolved from color resources in setVars, before onCreate applies them to the paints.
     */
    private int color_text;
    private int color_screen_background;

    //Rect
    private RectF battery_base;

    //Bitmaps
    private Bitmap battery_bitmap;

    /**
     * Starts as the "bg_" + screen_type drawable and is rescaled whenever the screen width or the
     * background config key changes.
     */
    private Bitmap general_background_bitmap;

    //Bitmap Options
    private BitmapFactory.Options bitmap_options;

    //Typefaces (fonts)
    private Typeface time_typeface;
    private Typeface date_typeface;

    //Calendar
    private Calendar general_calendar = Calendar.getInstance();

    //Other vars
    private long now;
    /**
     * Zero-padded strings rebuilt on every onDraw call from the current time.
     */
    private String hourString;
    private String minuteString;
    /**
     * These flags keep each receiver registered at most once, because unregistering a receiver
     * that is not registered throws IllegalArgumentException.
     */
    private boolean receiver_timezone_registered = false;
    private boolean receiver_battery_registered = false;

    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }

    private class Engine extends CanvasWatchFaceService.Engine implements DataApi.DataListener,
            GoogleApiClient.ConnectionCallbacks,
            GoogleApiClient.OnConnectionFailedListener {

        /**
         * Handler tick period. onInterruptionFilterChanged switches it between one second and one
         * minute.
         */
        long mInteractiveUpdateRateMs = NORMAL_UPDATE_RATE_MS;
        boolean mMute;


        /**
         * Each engine has its own client. It is connected when the face becomes visible and
         * disconnected when it is hidden.
         */
        GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(WatchFaceService.this)
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        static final int MSG_UPDATE_TIME = 0;



        public final Handler mUpdateTimeHandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case MSG_UPDATE_TIME:
                        // Redraws, then schedules the next tick only while shouldTimerBeRunning is
                        // true, so the loop stops by itself when the face is hidden or ambient.
                        invalidate();
                        if (shouldTimerBeRunning()) {
                            long timeMs = System.currentTimeMillis();
                            // Aligns the next tick to the period boundary. For example, with
                            // timeMs 1234567 and a period of 1000, the delay is 1000 - 567 = 433
                            // ms, so the next tick falls on a whole second.
                            long delayMs = mInteractiveUpdateRateMs
                                    - (timeMs % mInteractiveUpdateRateMs);
                            mUpdateTimeHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, delayMs);
                        }
                        break;
                }
            }
        };

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);

            // These values must be cached before setVars runs, because setVars reads res, pn and
            // metrics.
            res = getResources();
            pn = getPackageName();
            assets = getAssets();
            prefs = PreferenceManager.getDefaultSharedPreferences(WatchFaceService.this);
            metrics = res.getDisplayMetrics();

            setWatchFaceStyle(new WatchFaceStyle.Builder(WatchFaceService.this)
                    .setCardPeekMode(WatchFaceStyle.PEEK_MODE_SHORT)
                    .setBackgroundVisibility(WatchFaceStyle.BACKGROUND_VISIBILITY_INTERRUPTIVE)
                    .setShowSystemUiTime(false)
                    .build());
            // setVars loads general_background_bitmap, so it has to run before the scaling call
            // below.
            setVars();


            //Get the screen width
            screen_width = metrics.widthPixels;
            //Resize the background bitmap to match screen width
            general_background_bitmap = Bitmap.createScaledBitmap(general_background_bitmap, screen_width, screen_width, true);
            //Calculate text sizes and offsets
            time_text_size = screen_width / 2.7f;
            // Example for a 320 px screen: time text is about 118.5 px, the hour baseline is about
            // 152.4 px, and the date text is 20 px.
            time_offset_top = screen_width / 2.1f;
            date_text_size = screen_width / 16f;
            date_offset_top = screen_width / 4.9f;
            battery_offset_top = screen_width / 1.27f;
            battery_width = screen_width / 10.5f;
            battery_stroke = screen_width / 70f;
            // A square screen gets a fixed radius of 15, and a round one gets half the width
            // (integer division, so 160 for 320 px).
            corner_radius = (screen_type.equals("square")) ? 15 : screen_width / 2;

            //Paints
            //Battery Bar
            battery_bar_paint.setColor(color_battery_bar);
            battery_bar_paint.setStrokeWidth(battery_stroke);
            battery_bar_paint.setStyle(Paint.Style.FILL);
            battery_bar_paint.setAntiAlias(true);
            // Because this call comes last, the paint ends up stroked, so drawArc in onDraw draws
            // a ring of width battery_stroke rather than a filled wedge.
            battery_bar_paint.setStyle(Paint.Style.STROKE);

            //Time
            time_typeface = Typeface.createFromAsset(assets,"fonts/Tiesto.ttf");
            time_paint.setTypeface(time_typeface);
            time_paint.setTextSize(time_text_size);
            time_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            time_paint.setColor(color_text);
            time_paint.setTextAlign(Paint.Align.CENTER);
            //Date
            //Date Paint
            date_typeface = Typeface.createFromAsset(assets,"fonts/Magistral_Bold.otf");
            date_paint.setTypeface(date_typeface);
            date_paint.setTextSize(date_text_size);
            date_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            // The date is drawn in the battery bar color, not color_text.
            date_paint.setColor(color_battery_bar);
            date_paint.setTextAlign(Paint.Align.CENTER);



        }

        @Override
        public void onDestroy() {
            // Clears any pending tick so the handler does not invalidate a destroyed engine.
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);
            super.onDestroy();
        }

        @Override  // GoogleApiClient.ConnectionCallbacks
        public void onConnected(Bundle connectionHint) {
            // Listens for config data item changes, then loads the current config once so the face
            // does not wait for a change event.
            Wearable.DataApi.addListener(mGoogleApiClient, this);
            updateConfigDataItemAndUiOnStartup();
        }

        @Override  // GoogleApiClient.ConnectionCallbacks
        public void onConnectionSuspended(int cause) {
        }

        @Override  // GoogleApiClient.OnConnectionFailedListener
        public void onConnectionFailed(ConnectionResult result) {
        }

        @Override  // DataApi.DataListener
        public void onDataChanged(DataEventBuffer dataEvents) {
            for (DataEvent dataEvent : dataEvents) {
                // Only changed items are used, so deletions are skipped.
                if (dataEvent.getType() != DataEvent.TYPE_CHANGED) {
                    continue;
                }
                DataItem dataItem = dataEvent.getDataItem();
                if (!dataItem.getUri().getPath().equals(
                        "/watch_face_config/Digital")) {
                    continue;
                }

                DataMapItem dataMapItem = DataMapItem.fromDataItem(dataItem);
                DataMap config = dataMapItem.getDataMap();

                // Each matching item is applied in the order it appears in the buffer, so a later
                // item overwrites keys from an earlier one.
                updateUiForConfigDataMap(config);


            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);

            if (visible) {
                // The receivers are registered whenever the face is shown, and the calendar time
                // zone is refreshed in case it changed while hidden.
                mGoogleApiClient.connect();
                registerReceiverTimezone();
                registerReceiverBattery();
                //Update time zone
                general_calendar.setTimeZone(TimeZone.getDefault());
            } else {
                // The listener is removed only while the client is connected, because
                // removeListener needs a connected client.
                if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                    Wearable.DataApi.removeListener(mGoogleApiClient, this);
                    mGoogleApiClient.disconnect();
                }
                unregisterReceiverTimezone();
                unregisterReceiverBattery();

            }
            // Starts or stops the handler tick to match the new visibility.
            updateTimer();
        }

        @Override
        public void onApplyWindowInsets(WindowInsets insets) {
            super.onApplyWindowInsets(insets);

        }

        @Override
        public void onPropertiesChanged(Bundle properties) {
            super.onPropertiesChanged(properties);



        }

        @Override
        public void onTimeTick() {
            super.onTimeTick();

            // Triggered by the system clock tick, which keeps the face current when the handler
            // timer is stopped, for example in ambient mode.
            invalidate();



        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);

            invalidate();
            // The handler timer is stopped on entering ambient mode and restarted on leaving it.
            updateTimer();

        }

        @Override
        public void onInterruptionFilterChanged(int interruptionFilter) {
            super.onInterruptionFilterChanged(interruptionFilter);
            // Only INTERRUPTION_FILTER_NONE counts as mute. Any other filter restores the
            // one-second rate.
            boolean inMuteMode = (interruptionFilter == WatchFaceService.INTERRUPTION_FILTER_NONE);
            setInteractiveUpdateRateMs(inMuteMode ? MUTE_UPDATE_RATE_MS : NORMAL_UPDATE_RATE_MS);
            // A repaint is requested only when the mute state actually flips.
            if (mMute != inMuteMode) {
                mMute = inMuteMode;
                invalidate();
            }
        }

        public void setInteractiveUpdateRateMs(long _interactiveUpdateRateMs) {
            // Skips restarting the timer when the rate is unchanged.
            if (_interactiveUpdateRateMs == mInteractiveUpdateRateMs) {
                return;
            }
            mInteractiveUpdateRateMs = _interactiveUpdateRateMs;

            if (shouldTimerBeRunning()) {
                // Restarts the tick at once so the new period applies from the next message
                // instead of after the old delay.
                updateTimer();
            }
        }

        private boolean shouldTimerBeRunning() {
            return isVisible() && !isInAmbientMode();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            screen_width = width;
            // Scales the bitmap so its width equals the surface width and keeps its aspect ratio.
            // For example, a 400x400 bitmap on a 320 px surface gives a scale of 0.8 and a size of
            // 320x320.
            float auxScale = (float) screen_width / general_background_bitmap.getWidth();
            //Resize the background bitmap to match screen width
            general_background_bitmap = Bitmap.createScaledBitmap(general_background_bitmap,
                    (int) (general_background_bitmap.getWidth() * auxScale),
                    (int) (general_background_bitmap.getHeight() * auxScale),
                    true);
        }

        @Override
        public void onDraw(Canvas canvas, Rect bounds) {

            now = System.currentTimeMillis();
            // A fresh Calendar uses the default time zone, so each frame reflects the current zone
            // and time.
            general_calendar = Calendar.getInstance();
            general_calendar.setTimeInMillis(now);
            //Canvas background
            canvas.drawBitmap(general_background_bitmap, 0, 0, general_background_paint);
            //Time hours
            if (isConfigVar("time_format","twentyfour_hour_format")) {
                hourString = String.valueOf(general_calendar.get(Calendar.HOUR_OF_DAY));
            } else {
                // Calendar.HOUR is 0 at noon and midnight, so it is shown as 12.
                hourString = String.valueOf((general_calendar.get(Calendar.HOUR) == 0) ? 12 : general_calendar.get(Calendar.HOUR));
            }
            // Pads single digits, so 7 becomes "07".
            hourString = formatTwoDigitNumber(Integer.parseInt(hourString));
            //Time minutes
            minuteString = formatTwoDigitNumber(general_calendar.get(Calendar.MINUTE));
            //Time
            //Hours
            canvas.drawText(hourString,
                    (screen_width / 2),
                    time_offset_top,
                    time_paint);
            //Minutes
            canvas.drawText(minuteString,
                    (screen_width / 2),
                    time_offset_top + (time_text_size/2.4f),
                    time_paint);

            //Date
            int week_day = general_calendar.get(Calendar.DAY_OF_WEEK) - 2;
            if (week_day < 0) week_day = 6;

            String date = "";
            if ( isConfigVar("date_format","show_weekday") ) {

                // Picks the days_names_short or days_names_full array by name at run time. The
                // chosen array needs seven entries in Monday-first order.
                String[] days_names = res.getStringArray(
                        res.getIdentifier(
                                "days_names_"+
                                        (( isConfigVar("date_format","short_weekday_format") )
                                        ? "short"
                                        : "full"),
                                "array",
                                pn
                        )
                );

                // If show_weekday is not true, date stays empty and an empty line is drawn.
                date = days_names[week_day];
            }
            String day = (isConfigVar("date_format","no_zero_day_format"))
                            ? String.valueOf(general_calendar.get(Calendar.DAY_OF_MONTH))
                            : formatTwoDigitNumber(general_calendar.get(Calendar.DAY_OF_MONTH));
            // Calendar.MONTH is zero-based, so this array is indexed January = 0.
            String[] months_names = res.getStringArray(
                    res.getIdentifier("months_names_short", "array", pn)
            );
            String month = months_names[general_calendar.get(Calendar.MONTH)] +" ";
            date = date.toUpperCase();
            // The weekday line sits one text height below date_offset_top, under the day and month
            // line.
            canvas.drawText(date, (screen_width / 2), date_offset_top + date_text_size, date_paint);

            //Day
            date = day+" "+month;
            date = date.toUpperCase();
            canvas.drawText( date, (screen_width / 2), date_offset_top, date_paint );

            //Battery

            if (isConfigVar("widgets","show_battery")) {

                // Centers the icon horizontally at the same center as the ring below. The +1
                // nudges it down one pixel.
                canvas.drawBitmap(
                        battery_bitmap,
                        (screen_width / 2) - battery_icon_width / 2,
                        battery_offset_top - battery_icon_height / 2 + 1,
                        battery_bitmap_paint
                );

                // A square battery_width on a side, centered on the icon, which bounds the ring.
                battery_base.set(
                        (screen_width / 2) - battery_width / 2,
                        battery_offset_top - battery_width / 2,
                        (screen_width / 2) + battery_width / 2,
                        battery_offset_top + battery_width / 2
                );

                // The sweep starts at -90 degrees, the top, and runs clockwise. For example, 70 *
                // 360 / 100 gives 252 degrees with integer division.
                canvas.drawArc(battery_base, -90, (battery_percentage * 360) / 100, false, battery_bar_paint);

            }


            canvas.save();
            canvas.restore();
        }


        /**
         * Registers Receiver for timezone changes
         */
        private void registerReceiverTimezone() {
            if (receiver_timezone_registered) return;
            receiver_timezone_registered = true;
            IntentFilter filter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
            registerReceiver(receiver_timezone, filter);
        }

        /**
         * Registers Receiver for battery changes
         */
        private void registerReceiverBattery() {
            if (receiver_battery_registered) return;
            receiver_battery_registered = true;
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            registerReceiver(receiver_battery, filter);
        }

        /**
         * Unregisters Receiver for timezone changes
         */
        private void unregisterReceiverTimezone() {
            if (!receiver_timezone_registered) return;
            receiver_timezone_registered = false;
            unregisterReceiver(receiver_timezone);
        }

        /**
         * Unregisters Receiver for battery percentage
         */
        private void unregisterReceiverBattery() {
            if (!receiver_battery_registered) return;
            receiver_battery_registered = false;
            unregisterReceiver(receiver_battery);
        }

        /**
         * Receiver de zona horaria
         */
        private final BroadcastReceiver receiver_timezone = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //Update the timezone
                general_calendar.setTimeZone(TimeZone.getDefault());
                //Invalidate the view
                invalidate();
            }
        };

        /**
         * Receiver de batería
         */
        private BroadcastReceiver receiver_battery = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                //Get battery percentage
                battery_percentage = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

            }
        };


        /**
         * Starts the {@link #mUpdateTimeHandler} timer if it should be running and isn't currently
         * or stops it if it shouldn't be running but currently is.
         */
        private void updateTimer() {
            // Removing first ensures at most one pending tick. An immediate message then starts a
            // new aligned loop.
            mUpdateTimeHandler.removeMessages(MSG_UPDATE_TIME);
            if (shouldTimerBeRunning()) {
                mUpdateTimeHandler.sendEmptyMessage(MSG_UPDATE_TIME);
            }
        }

        /**
         * Fetches the config {@link com.google.android.gms.wearable.DataMap}, stores it as the
         * config {@link com.google.android.gms.wearable.DataItem} and updates the watch face's UI.
         */
        private void updateConfigDataItemAndUiOnStartup() {
            WatchFaceUtil.fetchConfigDataMap(mGoogleApiClient,
                    new WatchFaceUtil.FetchConfigDataMapCallback() {
                        @Override
                        public void onConfigDataMapFetched(DataMap startupConfig) {

                            // The fetched config is stored back as the data item and also applied
                            // to the UI directly.
                            WatchFaceUtil.putConfigDataItem(mGoogleApiClient, startupConfig);
                            updateUiForConfigDataMap(startupConfig);

                        }
                    }
            );
        }

        private void updateUiForConfigDataMap(final DataMap config) {
            boolean uiUpdated = false;
            for (String configKey : config.keySet()) {
                if (!config.containsKey(configKey)) {
                    continue;
                }
                // A null value for a key makes updateUiForKey return false, so that key is
                // skipped.
                String value = config.getString(configKey);
                if (updateUiForKey(configKey, value)) {
                    uiUpdated = true;
                }
            }
            // Repaints once after all keys are applied rather than once per key.
            if (uiUpdated) {
                invalidate();
            }
        }

        /**
         * Stores the given value in the config vars and reloads the background image when
         * {@code configKey} is the background image key. Does nothing if {@code value} is null.
         *
         * @return whether UI has been updated
         */
        private boolean updateUiForKey(String configKey, String value) {

            if ( value != null ) {
                // Every non-null value is stored in the shared config map that isConfigVar reads
                // on each frame.
                WatchFaceUtil.CONFIG_VARS.put(configKey,value);

                if ( configKey.equals("theme__background_image") ) {
                    if (
                        (WatchFaceUtil.CONFIG_VARS.containsKey("theme__background_image"))
                        && (WatchFaceUtil.CONFIG_VARS.get("theme__background_image") != null)
                    ) {
                        // The value names a drawable resource in this package, looked up at run
                        // time.
                        general_background_bitmap = BitmapFactory.decodeResource(
                                res,
                                res.getIdentifier(WatchFaceUtil.CONFIG_VARS.get("theme__background_image") , "drawable", pn)
                        );

                        // Rescales to the current screen width with the same aspect-ratio scaling
                        // as onSurfaceChanged.
                        float auxScale = (float) screen_width / general_background_bitmap.getWidth();

                        general_background_bitmap = Bitmap.createScaledBitmap(
                                general_background_bitmap,
                                (int) (general_background_bitmap.getWidth() * auxScale),
                                (int) (general_background_bitmap.getHeight() * auxScale),
                                true
                        );

                    }
                }

            } else return false;
            // Any non-null value counts as a UI update, even for keys the face does not use.
            return true;
        }

        private String formatTwoDigitNumber(int number) {
            return String.format("%02d", number);
        }

        /**
         * Returns whether the config var {@code section__key} is set to true
         */
        private boolean isConfigVar(String section, String key) {
            // Reads the key section + "__" + key, e.g. "time_format__twentyfour_hour_format". A
            // missing value or anything but "true" (any case) gives false.
            return Boolean.parseBoolean(
                    WatchFaceUtil.CONFIG_VARS.get(section + "__" + key)
            );
        }

        /**
         * Setup variables
         */
        private void setVars() {

            battery_base = new RectF();
            bitmap_options = new BitmapFactory.Options();
            // The first decode only reads the icon's bounds into outWidth and outHeight without
            // allocating pixels. The real bitmap is decoded next.
            bitmap_options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), R.drawable.ic_battery, bitmap_options);
            // Half the converted size. For example, 40 at xdpi 240 gives 40 * 1.5 = 60, which
            // becomes 30 after integer division.
            battery_icon_width = dpToPx(bitmap_options.outWidth) / 2;
            //noinspection SuspiciousNameCombination
            battery_icon_height = dpToPx(bitmap_options.outHeight) / 2;
            battery_bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, R.drawable.ic_battery), (int) battery_icon_width, (int) battery_icon_height, false);
            color_battery_bar = res.getColor(R.color.battery_bar);
            color_text = res.getColor(R.color.text);
            color_screen_background = res.getColor(R.color.screen_background);
            general_background_paint.setColor(color_screen_background);
            // Loads "bg_square" while screen_type keeps its default value.
            general_background_bitmap = BitmapFactory.decodeResource(res, res.getIdentifier("bg_"+screen_type, "drawable", pn));
        }

        /**
         * Convert Dp to Pixels
         */
        public int dpToPx(int dp) {
            // Uses the horizontal physical dpi rather than the density bucket. xdpi 240 over the
            // default 160 gives a factor of 1.5.
            return Math.round(dp * (metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        }

        /**
         * Convert pixels to dp
         */
        public int pxToDp(int px) {
            // The inverse of dpToPx, with the same factor and rounding.
            return Math.round(px / (metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
        }
    }

}
