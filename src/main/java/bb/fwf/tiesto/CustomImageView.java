/*
 * Draws a live watch-face preview: a background bitmap, hour and minute, the date with an optional
 * weekday, and an optional battery ring. The constructor and setVars load bitmaps and colours for
 * the screen type stored in preferences. On the first draw after a reset, onDraw takes its sizes
 * from the width of the root view's "screen_" plus screen_type view, then draws a frame and
 * schedules the next one 500 ms later. A preference listener clears selfWidth and reruns setVars,
 * so any preference change makes the next draw recompute every size and rescale the background.
 */
package bb.fwf.tiesto;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.util.Calendar;

public class CustomImageView extends ImageView
{

	private Context context;
	private Resources res;
	private String pn;
	private AssetManager assets;
	private SharedPreferences prefs;
	private SharedPreferences.OnSharedPreferenceChangeListener prefListener;

	private Bitmap battery_bitmap, general_background_bitmap;
	private Calendar general_calendar;
	
	private AttributeSet attributes;
	private DisplayMetrics metrics;
	private BitmapFactory.Options bitmap_options;

	private Paint battery_bar_paint = new Paint();
	private Paint battery_bitmap_paint = new Paint();
	private Paint time_paint = new Paint();
	private Paint date_paint = new Paint();
	private Paint general_background_paint = new Paint();

	private RectF battery_base;
	private float time_text_size, time_offset_top;
	private float date_text_size, date_offset_top;
	private float battery_icon_width,battery_icon_height;
	private float battery_width, battery_stroke, battery_offset_top;

	private int color_battery_bar, color_text, color_screen_background;
	private Typeface time_typeface, date_typeface;
	private int screen_width;

	private String minuteString, hourString;

	/**
	 * Zero marks the layout sizes as stale, and onDraw recomputes them when it sees zero.
	 */
	private int selfWidth = 0;
	/**
	 * Fixed level used to draw the preview battery ring.
	 */
	private int battery_percentage = 70;
	private long now;
	private float corner_radius = 0;
	private String screen_type = "square";

	public CustomImageView(Context _c, AttributeSet attrs)
	{
		super(_c, attrs);

		context = _c;
		res = getResources();
		pn = context.getPackageName();
		assets = context.getAssets();
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		metrics = res.getDisplayMetrics();
		
		// Replaces the field's "square" default; when no preference is stored the type falls back
		// to "circle".
		screen_type = prefs.getString("screen_type", "circle");

		setVars();

		prefListener = new SharedPreferences.OnSharedPreferenceChangeListener()
			{
				@Override
				public void onSharedPreferenceChanged(SharedPreferences prefs, String key)
				{
					// Cleared before setVars so the next draw rescales the newly decoded
					// background and recomputes sizes for a screen type that may have changed.
					selfWidth = 0;
					screen_type = prefs.getString("screen_type", "circle");
					setVars();
				}
			};
		prefs.registerOnSharedPreferenceChangeListener(prefListener);
	}

	@Override
	public void onDraw(Canvas _ca)
	{
		// Without a view whose id is "screen_" plus screen_type, nothing of the face is drawn and
		// no further redraw is scheduled.
		if(getRootView().findViewById(res.getIdentifier("screen_"+screen_type,"id",pn)) != null)
		{
			if (selfWidth == 0)
			{
				// If not set, save the width of the custom view and create all the UI elements
					selfWidth =
						getRootView().findViewById(res.getIdentifier("screen_"+screen_type,"id",pn))
						.getWidth();
					screen_width = selfWidth;
					general_background_bitmap = Bitmap.createScaledBitmap(general_background_bitmap, screen_width, screen_width, true);
					
					// Example: for a 320 px wide screen view the time text is about 118.5 px with
					// the hour baseline near 152.4, the date text is 20 px at about 65.3, and the
					// battery centre sits near 252 with a ring about 30.5 px wide and 4.6 px
					// thick.
					time_text_size = screen_width / 2.7f;
					time_offset_top = screen_width / 2.1f;
					
					date_text_size = screen_width / 16f;
					date_offset_top = screen_width / 4.9f;
					
					battery_offset_top = screen_width / 1.27f;
					battery_width = screen_width / 10.5f;
					battery_stroke = screen_width / 70f;

					// For a circle this is half the width with integer division, so a 320 px view
					// gives 160.
					corner_radius = (screen_type.equals("square"))? 15 : screen_width / 2;

					// Battery bar
					battery_bar_paint.setColor(color_battery_bar);
					battery_bar_paint.setStrokeWidth(battery_stroke);
					battery_bar_paint.setStyle(Paint.Style.FILL);
					battery_bar_paint.setAntiAlias(true);
					// The later STROKE call overrides FILL, so the battery arc is drawn as an
					// outline.
					battery_bar_paint.setStyle(Paint.Style.STROKE);
					
					// Time
					time_typeface = Typeface.createFromAsset(assets, "fonts/Tiesto.ttf");
					time_paint.setTypeface(time_typeface);
					time_paint.setTextSize(time_text_size);
					time_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
					time_paint.setColor(color_text);
					time_paint.setTextAlign(Paint.Align.CENTER);

					// Date
					date_typeface = Typeface.createFromAsset(assets, "fonts/Magistral_Bold.otf");
					date_paint.setTypeface(date_typeface);
					date_paint.setTextSize(date_text_size);
					date_paint.setFlags(Paint.ANTI_ALIAS_FLAG);
					date_paint.setColor(color_battery_bar);
					date_paint.setTextAlign(Paint.Align.CENTER);

			}

			now = System.currentTimeMillis();
			general_calendar = Calendar.getInstance();
			general_calendar.setTimeInMillis(now);
			
			_ca.drawBitmap(general_background_bitmap,0,0,general_background_paint);

			if (isConfigVar("time_format", "twentyfour_hour_format"))
			{
				hourString = String.valueOf(general_calendar.get(Calendar.HOUR_OF_DAY));
			}
			else
			{
				int hours = general_calendar.get(Calendar.HOUR);
				// HOUR runs 0 to 11, so midnight and noon show as 12, and 13:05 in twelve-hour
				// mode becomes "01" and "05".
				if (hours == 0)
					hours = 12;
				hourString = String.valueOf(hours);
			}
			hourString = formatTwoDigitNumber(Integer.parseInt(hourString));
			minuteString = formatTwoDigitNumber(general_calendar.get(Calendar.MINUTE));
			_ca.drawText(hourString, screen_width / 2, time_offset_top, time_paint);
			// Minutes are drawn on a second line, below the hours by the time text size divided by
			// 2.4.
			_ca.drawText(minuteString, screen_width / 2, time_offset_top + time_text_size / 2.4f, time_paint);

			// DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so subtracting 2 gives Monday 0
			// through Saturday 5 and Sunday -1, which is remapped to 6; the day-name arrays are
			// indexed from Monday.
			int week_day = general_calendar.get(Calendar.DAY_OF_WEEK) - 2;
			if (week_day < 0)
				week_day = 6;
			String weekdayString;
			if (isConfigVar("date_format", "show_weekday"))
			{
				weekdayString = res.getStringArray(
											   res.getIdentifier("days_names_" +
																 (isConfigVar("date_format", "short_weekday_format") ?
																  "short" : "full"), "array", pn))[week_day];
			}
			else
			{
				weekdayString = "";
			}
			// The weekday is drawn one date text size below the day and month line, which sits at
			// date_offset_top.
			_ca.drawText(weekdayString.toUpperCase(), screen_width / 2, date_offset_top + date_text_size, date_paint);
			String dayString = isConfigVar("date_format", "no_zero_day_format") ?
								 String.valueOf(general_calendar.get(Calendar.DAY_OF_MONTH)) :
								 formatTwoDigitNumber(general_calendar.get(Calendar.DAY_OF_MONTH));
			// MONTH is zero-based, so January reads index 0 of the month-name array.
			String monthString = res.getStringArray(
											 res.getIdentifier("months_names_short", "array", pn))[general_calendar.get(Calendar.MONTH)] + " ";
			_ca.drawText((dayString + " " + monthString).toUpperCase(), screen_width / 2, date_offset_top, date_paint);

			if (isConfigVar("widgets", "show_battery"))
			{
				// Battery bitmap
				_ca.drawBitmap(battery_bitmap, screen_width / 2 - battery_icon_width / 2,
							   battery_offset_top - battery_icon_height / 2 + 1, battery_bitmap_paint);
				// Battery bar
				battery_base.set(screen_width / 2 - battery_width / 2, battery_offset_top - battery_width / 2,
								 screen_width / 2 + battery_width / 2, battery_offset_top + battery_width / 2);
				// Draw the battery circle base
				_ca.drawArc(battery_base, -90, (battery_percentage * 360) / 100, false, battery_bar_paint);
			}
			// Scheduling another frame keeps the clock updating about twice a second while the
			// screen view is present.
			postInvalidateDelayed(500);
		}

		super.onDraw(_ca);
	}

	public int dpToPx(int dp)
	{
		// Scales by horizontal dpi over the 160 dpi baseline; at an xdpi of 320, 24 becomes 48,
		// and pxToDp divides by the same factor.
		return Math.round(dp * (metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
	}
	
	public int pxToDp(int px)
	{
		return Math.round(px / (metrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
	}

	private static String formatTwoDigitNumber(int number)
	{
		return String.format("%02d", number);
	}

	private boolean isConfigVar(String _section, String _key)
	{
		return prefs.getBoolean(_section + "__" + _key, false);
	}

	private String getDayOfMonthSuffix(final int n)
	{
		// Only the last digit is checked, so 22 gives "nd" and 23 gives "rd".
		switch (n % 10)
			{
			case 1 :  return "st";
			case 2 :  return "nd";
			case 3 :  return "rd";
			default:  return "th";
			}
	}

	private void setVars()
	{

		battery_base = new RectF();
		// Calculate width and height of the battery icon
		bitmap_options = new BitmapFactory.Options();

		// Read width and height from the icon
		bitmap_options.inJustDecodeBounds = true;

		// With inJustDecodeBounds set, this call fills outWidth and outHeight without allocating a
		// bitmap.
		BitmapFactory.decodeResource(getResources(), R.drawable.ic_battery, bitmap_options);
		  
		// The converted size is halved with integer division; a 48 px wide icon at a factor of 2
		// becomes 96 and then 48.
		battery_icon_width = dpToPx(bitmap_options.outWidth)/2;
		battery_icon_height = dpToPx(bitmap_options.outHeight)/2;

		// The full icon is decoded and scaled to the computed size without filtering.
		battery_bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(res, R.drawable.ic_battery),
													   (int) (battery_icon_width), (int) (battery_icon_height),
													   false);

		color_battery_bar = res.getColor(R.color.battery_bar);
		color_text = res.getColor(R.color.text);
		color_screen_background = res.getColor(R.color.screen_background);

		general_background_paint.setColor(color_screen_background);
		
		// Decoded at native size; onDraw rescales it to a square of the screen width on the next
		// draw after selfWidth is reset.
		general_background_bitmap = BitmapFactory.decodeResource(res, res.getIdentifier("bg_"+screen_type,"drawable",pn));
	}
}
