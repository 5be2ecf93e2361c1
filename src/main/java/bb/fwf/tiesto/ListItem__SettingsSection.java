/*
 * Wraps a map of a settings section's string parameters and looks values up by key.
 */
package bb.fwf.tiesto;

import java.util.HashMap;

public class ListItem__SettingsSection
{
	HashMap<String,String> section_params;
	
	public ListItem__SettingsSection(HashMap<String,String> _p)
	{
		section_params = _p;
	}

	public String getSectionParam(String k)
	{
		return section_params.get(k);
	}
}
