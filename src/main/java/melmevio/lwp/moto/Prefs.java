/*
 * Runs a settings screen built from R.xml.prefs and stored in the shared preferences file named
 * "motosoftjuri". Opening it shows an entry ad, and the back key is routed through the
 * AdvertiseShower. Two preference rows launch intents: one opens a mail chooser addressed for
 * feedback, the other a market publisher search. Each shows a toast when no app can handle it.
 * isOnline reports whether an active network is connected or connecting.
 */
package melmevio.lwp.moto;

import advertise.AdvertiseShower;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.widget.Toast;

public class Prefs extends PreferenceActivity {
	
	AdvertiseShower advShower;
	
	@Override
	public void onBackPressed(){
		advShower.showAdvertiseOnBack();
	}
	
	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before addPreferencesFromResource so the preferences are read from and
		// saved to the named file rather than the default one.
		getPreferenceManager().setSharedPreferencesName("motosoftjuri");
		addPreferencesFromResource(R.xml.prefs);
		
		advShower = new AdvertiseShower(this);
		advShower.showAdvertiseOnEnter();
		
		Preference prfSendMail = findPreference("prfSendMail");
		prfSendMail.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent i = new Intent(Intent.ACTION_SEND);
				i.setType("text/plain");
				i.putExtra(Intent.EXTRA_EMAIL  , new String[]{"contact@studio.example"});
				i.putExtra(Intent.EXTRA_SUBJECT, "");
				i.putExtra(Intent.EXTRA_TEXT   , "");
				try {
				    startActivity(Intent.createChooser(i, "Send mail..."));
				} catch (ActivityNotFoundException ex) {
				    Toast.makeText(Prefs.this.getApplicationContext(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
				}
				// Returning true marks the click as handled.
				return true;
			}
			
		});


		Preference prfGoLink = findPreference("prfGoLink");
		prfGoLink.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

		@Override
		public boolean onPreferenceClick(Preference preference) {
		
			String market = "market://search?q=pub:\"Example Studio\"";
			
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse( market ) );
			try {
			    startActivity(i);
			} catch (ActivityNotFoundException ex) {
			    Toast.makeText(Prefs.this.getApplicationContext(), "There is no market app installed.", Toast.LENGTH_SHORT).show();
			}
			return true;
			}
				
		});
	}
	public boolean isOnline(){
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		// A network that is still connecting counts as online, and a null active network gives
		// false.
		if (netInfo != null && netInfo.isConnectedOrConnecting()) {
			return true;
		}
		return false;

	}

}
