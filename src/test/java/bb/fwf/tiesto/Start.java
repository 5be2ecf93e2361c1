/*
 * Builds the general activity, idles the main looper, and prints each slide's drawable resource
 * name, the preview circle's width, and each section row's name and value. The rows are built
 * straight from the adapter. It then creates the config listener service, starts the face on a
 * 320-pixel WearHost, and prints the frame count and the texts of the last frame. It asserts
 * nothing, so it fails only if a step throws.
 */
package bb.fwf.tiesto;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric, its host, and prints what it shows (not a test; run with
 * mvn -q test -Dtest=Start): the phone's Activity__General, then the watch's config listener and
 * watch face, whose first frame is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Activity__General phone = Robolectric.buildActivity(Activity__General.class).setup().get();
        // Lets work posted during setup run, so the pager's pages exist before they are read.
        shadowOf(getMainLooper()).idle();
        System.out.println("== Phone: Activity__General ==");
        ViewPager pager = (ViewPager) phone.findViewById(R.id.slides);
        for (int i = 0; i < pager.getChildCount(); i++) {
            ImageView slide = (ImageView) pager.getChildAt(i).findViewById(R.id.slide_container);
            // Prints the resource entry name behind each slide's drawable rather than its numeric
            // id.
            System.out.println("slide: " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(
                    shadowOf(slide.getDrawable()).getCreatedFromResId()));
        }
        System.out.println("preview: " + phone.findViewById(R.id.screen_circle).getWidth() + " px wide");
        ListView sections = (ListView) phone.findViewById(R.id.sections);
        for (int i = 0; i < sections.getAdapter().getCount(); i++) {
            View row = sections.getAdapter().getView(i, null, sections);
            System.out.println("section: " + ((TextView) row.findViewById(R.id.section_name)).getText()
                    + " | " + ((TextView) row.findViewById(R.id.section_value)).getText());
        }

        Robolectric.buildService(WatchFaceConfigListenerService.class).create();
        System.out.println("== Watch: WatchFaceConfigListenerService started ==");
        WearHost watch = WearHost.startWatchFace(320);
        // The count includes every frame drawn while the looper idled during startup.
        System.out.println("== Watch: WatchFaceService frame " + watch.frames + " ==");
        for (String text : watch.texts()) {
            System.out.println("text: " + text);
        }
    }
}
