/*
 * Tests the screen the manifest launches: its three buttons and banner slot, the first-run flag it
 * stores, and what Set wallpaper, Rate, Exit and back do. Each test opens BonsaiHouseActivity
 * through launch(). The set-wallpaper fallbacks are reached by making startActivity fail with
 * checkActivities(true), then registering an activity for the chooser intent only.
 */
package melmevio.lwp.moto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private BonsaiHouseActivity launch() {
		// Goes through the package's launch intent, so a manifest that launches another activity
		// fails here rather than in the asserts below.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(BonsaiHouseActivity.class.getName(), intent.getComponent().getClassName());
		// setup() runs the activity's start-up calls through resume before the asserts read its
		// views.
		return Robolectric.buildActivity(BonsaiHouseActivity.class, intent).setup().get();
	}

	@Test
	public void launchShowsTheButtonsAndRemembersTheFirstRun() {
		BonsaiHouseActivity activity = launch();
		assertEquals("Rate", ((Button) activity.findViewById(R.id.buttonRate)).getText().toString());
		assertEquals("Set wallpaper", ((Button) activity.findViewById(R.id.buttonSet)).getText().toString());
		assertEquals("Exit", ((Button) activity.findViewById(R.id.buttonExit)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bannerSOMA).getVisibility());
		// The MM request fails with no ad network, so its slot is hidden.
		assertEquals(View.GONE, activity.findViewById(R.id.mmediaAd).getVisibility());
		// The first launch leaves firstrun true in the default preferences, and the second launch
		// below finds it there.
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("firstrun", false));

		BonsaiHouseActivity second = launch();
		// On a later run Rate only reports a handled click: the screen stays open and starts
		// nothing.
		assertTrue(second.findViewById(R.id.buttonRate).performClick());
		assertFalse(second.isFinishing());
		assertNull(shadowOf(second).getNextStartedActivity());
	}

	@Test
	public void setWallpaperOpensThePreviewOfLWP() {
		BonsaiHouseActivity activity = launch();
		activity.findViewById(R.id.buttonSet).performClick();
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, started.getAction());
		assertEquals(new ComponentName(activity, LWP.class),
				started.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void setWallpaperFallsBackToTheChooserThenToTheErrorToast() {
		// From here startActivity throws ActivityNotFoundException for any intent that nothing
		// resolves. So the first click finds neither the preview nor the chooser, and it only
		// shows the error toast.
		shadowOf(app).checkActivities(true);
		BonsaiHouseActivity activity = launch();
		activity.findViewById(R.id.buttonSet).performClick();
		assertEquals("Live wallpapers can't be set on this device", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());

		ComponentName picker = new ComponentName("android.picker", "android.picker.Chooser");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
		IntentFilter filter = new IntentFilter(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
		// CATEGORY_DEFAULT is needed for the implicit chooser intent to resolve to the picker
		// through startActivity.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);
		activity.findViewById(R.id.buttonSet).performClick();
		assertEquals(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER,
				shadowOf(activity).getNextStartedActivity().getAction());
		assertEquals("Choose Moto Live Wallpaper from the list", ShadowToast.getTextOfLatestToast());
		// After the chooser fallback the screen closes, unlike after the preview or the error
		// toast.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitAndBackCloseTheScreen() {
		BonsaiHouseActivity activity = launch();
		// Exit and back both end with the activity finishing.
		activity.findViewById(R.id.buttonExit).performClick();
		assertTrue(activity.isFinishing());

		BonsaiHouseActivity other = launch();
		other.onBackPressed();
		assertTrue(other.isFinishing());
	}
}
