/*
 * Starts the app the way Android would and saves what it shows. First it opens the launcher
 * activity named by the launch intent, lays it out and draws it into a bitmap. Then it creates one
 * wallpaper engine and gives it the host's calls in their usual order (create, surface size,
 * visible) before stepping its frames. The engine draws through the EngineHolder shadow onto
 * BitmapSurfaces' bitmap, which is the image saved second.
 */
package melmevio.lwp.moto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in its host, Robolectric, doing the host's part and no more: opens the launcher
 * screen that the manifest names and runs an engine of the wallpaper service on a bitmap surface,
 * and writes what each shows to a PNG under target/. Run: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {BitmapSurfaces.EngineHolder.class})
public class Start {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Loaded by name from the intent, so the screen saved is whichever one the manifest
		// launches.
		Class<Activity> launcher = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
		// visible() attaches the window so the decor view gets measured and laid out, and idling
		// the main looper then runs anything that was posted.
		Activity screen = Robolectric.buildActivity(launcher, launch).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		View root = screen.getWindow().getDecorView();
		// Sized from the laid-out decor view; a width or height of zero would make createBitmap
		// throw.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		write(shot, "launcher.png");

		// Must come before onSurfaceChanged, which already draws a frame.
		BitmapSurfaces.reset(480, 1000);
		WallpaperService.Engine engine = Robolectric.setupService(LWP.class).onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 480, 1000);
		engine.onVisibilityChanged(true);
		for (int i = 0; i < 5; i++) {
			// Each task is one queued draw, which paints a frame and queues the next, so five
			// steps draw five more frames after the two drawn by the calls above.
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		write(BitmapSurfaces.bitmap, "wallpaper.png");
	}

	private static void write(Bitmap bitmap, String name) throws IOException {
		// Relative to the working directory; FileOutputStream throws if target does not exist
		// there.
		File file = new File("target", name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Start wrote " + file.getAbsolutePath());
	}
}
