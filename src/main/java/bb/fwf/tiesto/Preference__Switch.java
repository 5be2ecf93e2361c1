package bb.fwf.tiesto;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Switch;

/**
 * Switch preference whose row shows the custom_switch from its layout, kept in step with the saved
 * Boolean under this preference's key.
 */
public class Preference__Switch extends SwitchPreference
{
	Switch custom_switch;
	SharedPreferences default_shared_preferences;

	public Preference__Switch(Context _c, AttributeSet _a)
	{
		super(_c, _a);
	}
	@Override
		protected void onBindView(View rootView)
	{
		super.onBindView(rootView);
		
		// The initial state reads false while the key is unset.
		default_shared_preferences = PreferenceManager.getDefaultSharedPreferences(getContext());

		// Find the custom switch in the bound row
		custom_switch = (Switch) rootView.findViewById(R.id.custom_switch);

		// Assign the switch's initial value
		custom_switch.setChecked(default_shared_preferences.getBoolean(getKey(), false));

		// When the preference is clicked, change the state of its
		// associated switch. Every bind replaces the previous change listener with a new one.
		setOnPreferenceChangeListener(new SwitchPreference.OnPreferenceChangeListener()
			{
				// The listener flips the shown switch instead of reading new_value, then commits
				// that state itself. Because it returns false, SwitchPreference neither changes
				// nor saves its own checked state.
				@Override
				// An override of the method which tells it what should be done when the preference which uses
				// this layout is clicked
					public boolean onPreferenceChange(Preference preference, Object new_value)
				{
					// The switch state is inverted manually here
					custom_switch.setChecked(!custom_switch.isChecked());
					
					// Save the new state in preferences
					default_shared_preferences.edit().putBoolean(getKey(), custom_switch.isChecked()).commit();
					
					// Returning false keeps the preference from storing the new value itself
					return false;
				}
			});
	}
}
