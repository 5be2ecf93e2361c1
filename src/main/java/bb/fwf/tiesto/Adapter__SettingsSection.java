/*
 * Binds settings sections to list rows, showing each section's localized title and a sample
 * preview built from its current preferences. getView inflates a fresh row for each position and
 * passes it to the static getCommonView, which reads the section's "name" parameter, sets the
 * title from the string resource "section__" plus that name, and scans the default shared
 * preferences for keys starting with that name and "__". context, sections, res and pn are static,
 * so every instance shares them and the most recent constructor or getView call sets them.
 */
package bb.fwf.tiesto;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

public class Adapter__SettingsSection extends ArrayAdapter<ListItem__SettingsSection>
{
	private static String pn;
	private static ArrayList<ListItem__SettingsSection> sections;
	private static Resources res;
	private static Context context;
	private LayoutInflater inflater;
	private String module;

	public Adapter__SettingsSection(Context _c, ArrayList<ListItem__SettingsSection> _s)
	{
		// The row layout is resolved by name at runtime, so a resource named
		// "listitem__settings_section" must exist in this package.
		super(_c, _c.getResources().getIdentifier("listitem__settings_section","layout",_c.getPackageName()), _s);
		
		// Assign the static fields to the passed arguments
		context = _c;
		sections = _s;
		
		// The inflater is per instance, while the context it came from is kept in the shared
		// static field.
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() { return sections.size(); }

	@Override
	public ListItem__SettingsSection getItem(int position) { return null; }

	@Override
	public long getItemId(int position) { return position; }

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		res = context.getResources();
		pn = context.getPackageName();
		
		// Inflate the view and assign it to the local root_view variable
		View root_view = inflater.inflate(res.getIdentifier("listitem__settings_section", "layout", pn), parent, false);
		
		// Run the retrieved view through getCommonView (static method defined below), and return the result
		return getCommonView(position, root_view, sections.get(position));
	}

	/**
	 * Reads res and pn from the static fields assigned in getView, and context from the
	 * constructor, so at least one getView call must run before this is called directly.
	 */
	public static View getCommonView(Integer position, View root_view, ListItem__SettingsSection section)
	{
		TextView section_name = (TextView) root_view.findViewById(R.id.section_name);
		TextView section_value = (TextView) root_view.findViewById(R.id.section_value);
		
		String section_name_str = section.getSectionParam("name");
		section_name.setText(res.getIdentifier("section__"+section_name_str,"string",pn));

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		String pref_result = "";

		// Fetch all the preferences in a map
		Map<String,?> prefs_map = prefs.getAll();
		// Loop through the entries in the above map
		for (Map.Entry<String,?> entry : prefs_map.entrySet())
		{
			// Split the current key into section and name
			String[] key_array = entry.getKey().split("__");
			// Each matching key rebuilds pref_result from the same preference values, so the loop
			// only decides whether the section has any stored key; with none, pref_result stays
			// empty.
			if (key_array.length > 1 && key_array[0].equals(section_name_str))
			{
				String sn_pre = section_name_str + "__";
				// Time Format
				if(section_name_str.equals("time_format"))
					pref_result = "09:00" + (!(Boolean) prefs_map.get(sn_pre + "twentyfour_hour_format") ? " AM" : "");
				// Date Format
				if(section_name_str.equals("date_format"))
				{
					// Example: with show_weekday, short_weekday_format and no_zero_day_format all
					// true the preview is "Sun, 8 Mar"; with none of these keys stored it is just
					// " Mar".
					pref_result = "";
					if(prefs_map.containsKey(sn_pre + "show_weekday") && (Boolean) prefs_map.get(sn_pre + "show_weekday") && prefs_map.containsKey(sn_pre + "short_weekday_format"))
						pref_result += ((Boolean) prefs_map.get(sn_pre + "short_weekday_format")) ? "Sun, " : "Sunday, ";
					if(prefs_map.containsKey(sn_pre + "no_zero_day_format"))
						pref_result += ((Boolean) prefs_map.get(sn_pre + "no_zero_day_format")) ? "8" : "08";
					pref_result += " Mar";
				}
				// Widgets
				if(section_name_str.equals("widgets"))
				{
					pref_result = "Battery: " + ((Boolean) prefs_map.get(sn_pre + "show_battery") ? "show" : "hide");
				}
				// Theme configuration
				if(section_name_str.equals("theme"))
				{
					String[] ls = res.getStringArray(R.array.theme__background_image__labels);
					String[] vs = res.getStringArray(R.array.theme__background_image__values);
					// indexOf gives -1 when the stored value is not in the values array, and in
					// that case the first label is shown.
					pref_result = "Background image: " + ls[(Arrays.asList(vs).indexOf(prefs_map.get(sn_pre + "background_image")) < 0 ? 0 : Arrays.asList(vs).indexOf(prefs_map.get(sn_pre + "background_image")))];
				}
			}

		}
		// An empty preview leaves section_value's visibility as the inflated layout set it.
		if(!pref_result.equals(""))
		{
			section_value.setVisibility(View.VISIBLE);
			section_value.setText(pref_result);
		}

		return root_view;
	}
}
