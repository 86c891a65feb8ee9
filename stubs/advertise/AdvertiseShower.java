// Stand-in for the ad library: keeps named flags in the app's preferences and closes the screen on
// back. With no ad network here, no ad shows on entering or before closing.
package advertise;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class AdvertiseShower {
	private final Activity activity;

	public AdvertiseShower(Activity activity) {
		this.activity = activity;
	}

	public boolean readOption(String name) {
		return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(name, false);
	}

	public void writeOption(String name) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
		editor.putBoolean(name, true);
		editor.commit();
	}

	public void showAdvertiseOnEnter() {
		// No ad network: there is no entry ad to show.
	}

	public void showAdvertiseOnBack() {
		activity.finish();
	}
}
