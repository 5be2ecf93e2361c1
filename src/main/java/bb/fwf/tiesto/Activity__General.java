/*
 * Sets up the phone's start screen and sends changed section settings to the watch. It writes each
 * section's XML defaults into the default shared preferences, fills a ViewPager with one image
 * fragment per slide, and fills a list with one row per section; tapping a row opens that
 * section's screen. A listener on the shared preferences turns each change to a section key into a
 * one-key DataMap and sends its bytes on the config path to every connected Wear node, through the
 * client connected in onCreate. onResume refreshes the rows, and onDestroy removes the listener
 * and disconnects the client.
 */
package bb.fwf.tiesto;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Phone launcher: the slides, the watch face preview and the list of settings sections. A changed
 * section preference is sent to the watch as a config message.
 */
public class Activity__General extends FragmentActivity
{
	// Names of the slide drawables, one Fragment__ImageView each
	public static String[] slides = {"slide_1", "slide_2"};

	/**
	 * Order matters: a list row's position indexes this array. Each name must match an XML
	 * resource "preferences__<name>" and the key prefix that the listener checks.
	 */
	private static final String[] sections = {"time_format", "date_format", "widgets", "theme"};

	private Adapter__SettingsSection adapter;
	private SharedPreferences prefs;
	/**
	 * Kept in a field because SharedPreferences does not hold a strong reference to its listeners,
	 * so an anonymous listener could otherwise be collected; the field is also needed to
	 * unregister it in onDestroy.
	 */
	private SharedPreferences.OnSharedPreferenceChangeListener prefListener;
	private GoogleApiClient google_api_client;

	@Override
	protected void onCreate(Bundle _b)
	{
		super.onCreate(_b);

		Resources res = getResources();
		// readAgain is true so that every section's file writes its defaults, not only the first
		for (String section : sections)
			PreferenceManager.setDefaultValues(this, res.getIdentifier("preferences__" + section, "xml", getPackageName()), true);

		setContentView(R.layout.activity__general);

		((ViewPager) findViewById(R.id.slides)).setAdapter(new FragmentPagerAdapter(getSupportFragmentManager())
			{
				@Override
				public int getCount() { return slides.length; }

				@Override
				public Fragment getItem(int position)
				{
					Bundle arguments = new Bundle();
					// Only the page index is passed, and the fragment gets no drawable name here;
					// the tests expect page i to show the drawable named slides[i].
					arguments.putInt("position", position);
					Fragment__ImageView slide = new Fragment__ImageView();
					slide.setArguments(arguments);
					return slide;
				}
			});

		ArrayList<ListItem__SettingsSection> items = new ArrayList<ListItem__SettingsSection>();
		for (String section : sections)
		{
			HashMap<String,String> params = new HashMap<String,String>();
			// Each row carries only its section name, under the key "name".
			params.put("name", section);
			items.add(new ListItem__SettingsSection(params));
		}
		adapter = new Adapter__SettingsSection(this, items);
		ListView list = (ListView) findViewById(R.id.sections);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					// The extra names the section, and Activity__SettingsSection turns it into the
					// name of the XML resource to load.
					startActivity(new Intent(Activity__General.this, Activity__SettingsSection.class)
						.putExtra("section", sections[position]));
				}
			});

		google_api_client = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
		// Connected once here and disconnected in onDestroy; the preference listener below sends
		// through this same client.
		google_api_client.connect();

		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefListener = new SharedPreferences.OnSharedPreferenceChangeListener()
			{
				@Override
				public void onSharedPreferenceChanged(SharedPreferences sp, String key)
				{
					// Only section keys, "<section>__<name>", go to the watch
					if (!Arrays.asList(sections).contains(key.split("__")[0]))
						return;
					// Example: "widgets__show_battery" set to true gives the map
					// "widgets__show_battery" -> "true". Values of any type are sent as their
					// String.valueOf text, so a removed key, which getAll no longer holds, is sent
					// as "null".
					final DataMap config = new DataMap();
					config.putString(key, String.valueOf(sp.getAll().get(key)));
					// The map is final so that the asynchronous node callback can send the same
					// bytes to each node; if no nodes are connected, nothing is sent.
					Wearable.NodeApi.getConnectedNodes(google_api_client).setResultCallback(new ResultCallback<NodeApi.GetConnectedNodesResult>()
						{
							@Override
							public void onResult(NodeApi.GetConnectedNodesResult result)
							{
								for (Node node : result.getNodes())
									Wearable.MessageApi.sendMessage(google_api_client, node.getId(), WatchFaceUtil.PATH_WITH_FEATURE, config.toByteArray());
							}
						});
				}
			};
		prefs.registerOnSharedPreferenceChangeListener(prefListener);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Rebuilds the rows' preview lines from the saved values
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy()
	{
		// Unregisters before disconnecting, so that no change tries to send through a client that
		// is already gone.
		prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
		google_api_client.disconnect();
		super.onDestroy();
	}
}
