/*
 * Shows one slide image inside a fragment. onCreateView reads the "position" argument, resolves
 * the drawable named by the entry at that index of Activity__General.slides, and sets it on the
 * slide_container ImageView. onCreate runs earlier in the fragment lifecycle and caches the
 * resources and package name that this lookup needs.
 */
package bb.fwf.tiesto;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

public class Fragment__ImageView extends Fragment
{
	private int slide_identifier, position;
	private Bundle fragment_arguments;
	private Activity activity;
	private String pn;
	private Resources res;
	public static ProgressBar progress;
	private Drawable slide_drawable;
	
	private ImageView slide_container;

	@Override
	public void onCreate(Bundle _b)
	{
		super.onCreate(_b);
		activity = getActivity();
		res = activity.getResources();
		pn = activity.getPackageName();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater lf, ViewGroup vg, Bundle instance_state)
	{
		View root_view = lf.inflate(R.layout.fragment__slide, vg, false);

		fragment_arguments = getArguments();
		position = fragment_arguments.getInt("position");
		// Get slide container for assigning image
		slide_container = (ImageView) root_view.findViewById(R.id.slide_container);

		// Look up the drawable for the slide at this position
		slide_identifier = res.getIdentifier(Activity__General.slides[position], "drawable", pn);

		// The two-argument getDrawable exists from API 21 on, and older releases use the
		// one-argument form.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			// Use the theme-aware lookup where available
			slide_drawable = res.getDrawable(slide_identifier, activity.getTheme());
		}
		else
		{
			slide_drawable = res.getDrawable(slide_identifier);
		}
		slide_container.setImageDrawable(slide_drawable);

		return root_view;
	}
}
