package bb.fwf.tiesto;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The preferences of one settings section, loaded from the XML named "preferences__" plus the
 * section given in the "section" extra.
 */
public class Activity__SettingsSection extends PreferenceActivity
{
	@Override
	protected void onCreate(Bundle _b)
	{
		super.onCreate(_b);
		addPreferencesFromResource(getResources().getIdentifier("preferences__" + getIntent().getStringExtra("section"), "xml", getPackageName()));
	}
}
