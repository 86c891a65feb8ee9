/*
 * Tests Prefs and the helpers that it and the wallpaper use. It covers the mail and market
 * preferences with and without an app to handle them, the error mail sent from the service, the
 * online check, App's first-run check and GifDecoder's resizing. Robolectric gives each test a
 * fresh application and preferences, and isSecondRunIsFalseOnlyOnTheFirstCall relies on that.
 */
package melmevio.lwp.moto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.Preference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private static void click(Preference preference) {
		// Invokes the preference's click listener directly, so no preference list has to be shown
		// or tapped.
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
	}

	private static Intent mailIn(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The mail is wrapped in a chooser, and its ACTION_SEND must carry exactly the one
		// address.
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[]{"contact@studio.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		return mail;
	}

	@Test
	public void prefsSendsMailOpensTheMarketAndClosesOnBack() {
		Prefs prefs = Robolectric.setupActivity(Prefs.class);
		// Prefs keeps its values in this named file, not in the default preferences that hold the
		// launcher's firstrun flag.
		assertEquals("motosoftjuri", prefs.getPreferenceManager().getSharedPreferencesName());
		click(prefs.findPreference("prfSendMail"));
		mailIn(shadowOf(prefs).getNextStartedActivity());
		click(prefs.findPreference("prfGoLink"));
		Intent market = shadowOf(prefs).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(Uri.parse("market://search?q=pub:\"Example Studio\""), market.getData());

		// From now on startActivity throws when nothing handles the intent, and Prefs answers each
		// click with a toast instead of failing.
		shadowOf(app).checkActivities(true);
		click(prefs.findPreference("prfSendMail"));
		assertEquals("There are no email clients installed.", ShadowToast.getTextOfLatestToast());
		click(prefs.findPreference("prfGoLink"));
		assertEquals("There is no market app installed.", ShadowToast.getTextOfLatestToast());
		prefs.onBackPressed();
		assertTrue(prefs.isFinishing());
	}

	@Test
	public void sendErrorMailStartsAMailFromTheWallpaperService() {
		LWP service = Robolectric.setupService(LWP.class);
		// A BonsaiSoul over the service context, the way the wallpaper engine builds it.
		new BonsaiSoul(service).SendErrorMail("1", "boom");
		Intent chooser = shadowOf(service).getNextStartedActivity();
		// Android refuses to start an activity from a service without FLAG_ACTIVITY_NEW_TASK.
		assertNotEquals(0, chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
		Intent mail = mailIn(chooser);
		assertEquals("1", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("boom", mail.getStringExtra(Intent.EXTRA_TEXT));

		// With no mail app nothing else happens.
		shadowOf(app).checkActivities(true);
		new BonsaiSoul(service).SendErrorMail("1", "boom");
		// The failed start leaves nothing queued and throws nothing out of SendErrorMail.
		assertNull(shadowOf(service).getNextStartedActivity());
	}

	@Test
	public void isOnlineWhenConnectedOrConnecting() {
		Prefs prefs = Robolectric.setupActivity(Prefs.class);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo.DetailedState[] states = {NetworkInfo.DetailedState.CONNECTED,
				NetworkInfo.DetailedState.CONNECTING, NetworkInfo.DetailedState.DISCONNECTED};
		boolean[] online = {true, true, false};
		for (int i = 0; i < states.length; i++) {
			shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(states[i],
					ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.valueOf(states[i].name())));
			assertEquals(online[i], prefs.isOnline());
		}
		shadowOf(cm).setActiveNetworkInfo(null);
		// No active network at all counts as offline rather than failing.
		assertFalse(prefs.isOnline());
	}

	@Test
	public void isSecondRunIsFalseOnlyOnTheFirstCall() {
		// The first call on a fresh app answers false and the second answers true, so the call
		// itself records the run.
		assertFalse(App.isSecondRun(app));
		assertTrue(App.isSecondRun(app));
		App.OnStart(app);
		assertTrue(App.onStartRanInThisApp);
	}

	@Test
	public void resizedBitmapTakesTheCanvasWidthAndKeepsTheRatio() {
		GifDecoder decoder = new GifDecoder(app.getResources());
		// A 480x800 bitmap scaled to the 720 canvas width: the factor is 720 / 480 = 1.5, so the
		// height becomes 800 × 1.5 = 1200.
		Bitmap resized = decoder.getResizedBitmap(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888), 1280, 720);
		assertEquals(720, resized.getWidth());
		assertEquals(1200, resized.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		// With zero sizes the very same bitmap instance comes back.
		assertSame(bitmap, decoder.getResizedBitmap(bitmap, 0, 0));
	}
}
