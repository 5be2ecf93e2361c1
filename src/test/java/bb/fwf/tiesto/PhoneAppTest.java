/*
 * Drives the phone side under Robolectric, with the UTC zone and a fixed clock. Each test sets up
 * a fresh Activity__General, reads rows through the list adapter, opens section screens from row
 * taps, returns with back(), and draws the preview onto a 160-pixel bitmap. The tests check the
 * default slides and row texts, that taps in each section screen save preferences that the rows
 * then show, that the preview follows preference changes, and that section changes reach a running
 * watch face through the config listener service.
 */
package bb.fwf.tiesto;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "bb.fwf.tiesto")
public class PhoneAppTest {

    private ActivityController<Activity__General> general;
    private ListView sections;

    @Before
    public void setUp() {
        // Row and preview texts are formatted from the clock, so the time zone is fixed as well.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        WatchFaceUtil.CONFIG_VARS.clear();
        // Uses the same fixed instant as the watch face tests, so date texts such as "08 Mar" stay
        // stable.
        SystemClock.setCurrentTimeMillis(WatchFaceServiceTest.SUNDAY_EVENING);
        general = Robolectric.buildActivity(Activity__General.class).setup();
        // Runs whatever setup posted to the main looper before any views are read.
        shadowOf(getMainLooper()).idle();
        sections = (ListView) general.get().findViewById(R.id.sections);
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < sections.getAdapter().getCount(); i++) {
            // Builds a fresh view for each position instead of reading laid-out children, so rows
            // that are not on screen are read too.
            android.view.View row = sections.getAdapter().getView(i, null, sections);
            rows.add(((TextView) row.findViewById(R.id.section_name)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.section_value)).getText());
        }
        return rows;
    }

    /** Taps a section row and shows the section screen that it opens. */
    private Activity__SettingsSection openSection(int position) {
        // The click only records the started Intent; the section activity is then built from that
        // Intent by hand.
        shadowOf(sections).performItemClick(position);
        // Pausing and stopping the general screen lets back() later restart and resume it, and the
        // resume triggers the row refresh in onResume.
        general.pause().stop();
        Activity__SettingsSection section = Robolectric.buildActivity(Activity__SettingsSection.class,
                shadowOf(general.get()).getNextStartedActivity()).setup().get();
        shadowOf(getMainLooper()).idle();
        return section;
    }

    /** Taps a row of the section screen. */
    private static void tap(Activity__SettingsSection section, int position) {
        shadowOf(section.getListView()).performItemClick(position);
        shadowOf(getMainLooper()).idle();
    }

    private void back(Activity__SettingsSection section) {
        section.finish();
        // resume() calls onResume, which rebuilds the row texts from the saved preferences.
        general.restart().start().resume();
        shadowOf(getMainLooper()).idle();
    }

    private List<String> drawPreview() {
        CustomImageView preview = (CustomImageView) ((android.view.ViewGroup) general.get()
                .findViewById(R.id.screen_circle)).getChildAt(0);
        // The 160 by 160 bitmap gives the preview a fixed size to draw into.
        Canvas canvas = new Canvas(Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888));
        preview.draw(canvas);
        List<String> texts = WearHost.texts(canvas);
        // The arc count is added as the last entry; the expectations show one arc once the battery
        // widget is on.
        texts.add("arcs " + ((ShadowLegacyCanvas) shadowOf(canvas)).getArcPaintHistoryCount());
        return texts;
    }

    @Test
    public void opensWithSlidesPreviewAndSections() {
        ViewPager pager = (ViewPager) general.get().findViewById(R.id.slides);
        // With two slides, both pages stay attached under ViewPager's default off-screen limit of
        // one, so the child count equals the slide count.
        assertEquals(Activity__General.slides.length, pager.getChildCount());
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView slide = (ImageView) pager.getChildAt(i).findViewById(R.id.slide_container);
            assertEquals(general.get().getResources().getIdentifier(Activity__General.slides[i], "drawable",
                    general.get().getPackageName()), shadowOf(slide.getDrawable()).getCreatedFromResId());
        }
        assertEquals(Arrays.asList("Time format: 09:00 AM", "Date format: 08 Mar", "Widgets: Battery: hide",
                "Theme: Background image: Dark"), rows());
    }

    @Test
    public void sectionScreensSaveAndTheListShowsThem() {
        Activity__SettingsSection time = openSection(0);
        // Tapping the first row toggles its switch, and the assertion reads that switch's checked
        // state.
        tap(time, 0);
        assertTrue(((Switch) time.getListView().getChildAt(0).findViewById(R.id.custom_switch)).isChecked());
        back(time);
        Activity__SettingsSection date = openSection(1);
        tap(date, 0);
        // After rows 0 and 2 are tapped, the date row reads "Sunday, 8 Mar" instead of "08 Mar";
        // tapping row 1 later turns it into "Sun, 8 Mar".
        tap(date, 2);
        back(date);
        assertEquals("Date format: Sunday, 8 Mar", rows().get(1));
        date = openSection(1);
        tap(date, 1);
        back(date);
        Activity__SettingsSection widgets = openSection(2);
        tap(widgets, 0);
        back(widgets);
        Activity__SettingsSection theme = openSection(3);
        tap(theme, 0);
        // Picks the second entry of the list dialog, which the check below shows is saved as
        // "theme_blue".
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        back(theme);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(general.get());
        assertEquals("theme_blue", prefs.getString("theme__background_image", null));
        assertEquals(Arrays.asList("Time format: 09:00", "Date format: Sun, 8 Mar", "Widgets: Battery: show",
                "Theme: Background image: Blue"), rows());

        // An unknown theme value falls back to the "Dark" label, and removing the weekday key
        // drops the weekday from the date row.
        prefs.edit().putString("theme__background_image", "unknown").commit();
        assertEquals("Theme: Background image: Dark", rows().get(3));
        prefs.edit().remove("date_format__show_weekday").commit();
        assertEquals("Date format: 8 Mar", rows().get(1));
    }

    @Test
    public void previewDrawsFromThePreferences() {
        // Defaults: "09" and "07" for 21:07 in 12-hour form, an empty weekday, a zero-padded day
        // and no battery arc.
        assertEquals(Arrays.asList("09", "07", "", "08 MAR ", "arcs 0"), drawPreview());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(general.get());
        prefs.edit().putBoolean("time_format__twentyfour_hour_format", true)
                .putBoolean("date_format__show_weekday", true)
                .putBoolean("date_format__no_zero_day_format", true)
                .putBoolean("widgets__show_battery", true).commit();
        // With 24-hour form, the full weekday, no leading zero and the battery widget on, the
        // preview shows "21", "SUNDAY", "8 MAR " and one arc.
        assertEquals(Arrays.asList("21", "07", "SUNDAY", "8 MAR ", "arcs 1"), drawPreview());
    }

    @Test
    public void sectionChangesReachTheRunningWatchFace() {
        // The listener service is created first, so the messages the phone sends have a receiver.
        Robolectric.buildService(WatchFaceConfigListenerService.class).create();
        WearHost watch = WearHost.startWatchFace(320);

        Activity__SettingsSection widgets = openSection(2);
        tap(widgets, 0);
        back(widgets);
        // By the time back() returns, the change has been sent, merged and applied, as CONFIG_VARS
        // and the redrawn arc show.
        assertEquals("true", WatchFaceUtil.CONFIG_VARS.get("widgets__show_battery"));
        assertEquals(1, ((ShadowLegacyCanvas) shadowOf(watch.lastFrame)).getArcPaintHistoryCount());

        Activity__SettingsSection theme = openSection(3);
        tap(theme, 0);
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
        back(theme);
        assertEquals("theme_blue", WatchFaceUtil.CONFIG_VARS.get("theme__background_image"));
        // The 320-pixel host size in the description shows that the face redrew at its own size
        // after the theme changed.
        assertTrue(shadowOf(watch.lastFrame).getDescription().contains("drawable/theme_blue scaled to 320 x 320"));
    }
}
