/*
 * Checks the wallpaper on BitmapSurfaces' 480x1000 bitmap by comparing one surface pixel with the
 * pixel a frame's drawable has at the matching spot. It steps the frame loop one queued draw at a
 * time on the paused main looper. It covers frame order and panning, stopping and restarting the
 * loop, a tap moving to the next scene, GifDecoder's scene lookup and BonsaiView's own thread
 * loop. Frame n is the drawable with id FIRST_FRAME + n, so the tests rely on the frames' ids
 * running consecutively.
 */
package melmevio.lwp.moto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {BitmapSurfaces.EngineHolder.class, BitmapSurfaces.View.class})
public class WallpaperTest {
	// nextSceneIsTheOneAfterTheSceneHoldingTheFrame checks that this id is named j0003, and frame
	// indexes in these tests count from it.
	private static final int FIRST_FRAME = 2130837505;
	private final Resources res = RuntimeEnvironment.getApplication().getResources();

	/** The colour of frame n's shape, read from its drawable. */
	private int shapeOf(int frame) {
		return BitmapFactory.decodeResource(res, FIRST_FRAME + frame).getPixel(200, 400);
	}

	/** What the surface shows where a frame panned to the left has its shape. */
	private static int shown() {
		// The 800-pixel-high frame is centred, so it starts (1000 - 800) / 2 = 100 pixels down and
		// surface row 500 is frame row 400, the row shapeOf reads.
		return BitmapSurfaces.bitmap.getPixel(240, 500);
	}

	private static void nextStep() {
		shadowOf(Looper.getMainLooper()).runOneTask();
	}

	/** Does the host's part: an engine of the service, created on a 480x1000 surface. */
	private static WallpaperService.Engine engine() {
		// Resets the shared bitmap and post count so one test's frames never count in the next.
		BitmapSurfaces.reset(480, 1000);
		WallpaperService.Engine engine = Robolectric.setupService(LWP.class).onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		// onSurfaceChanged already draws frame 0, before the engine has ever been visible.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, 480, 1000);
		return engine;
	}

	@Test
	public void engineDrawsTheFramesInOrderPannedByTheOffset() {
		WallpaperService.Engine engine = engine();
		assertEquals(shapeOf(0), shown());
		// The 800 pixel high frame is centred on black.
		assertEquals(Color.BLACK, BitmapSurfaces.bitmap.getPixel(240, 50));
		assertEquals(Color.BLACK, BitmapSurfaces.bitmap.getPixel(240, 950));
		// Becoming visible draws frame 1 at once and queues the next draw.
		engine.onVisibilityChanged(true);
		assertEquals(shapeOf(1), shown());
		nextStep();
		assertEquals(shapeOf(2), shown());
		// A pan of one whole screen width: xOffset 1 with xPixels -480. After it, the checked spot
		// shows grey instead of the frame's shape.
		engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, -480, 0);
		nextStep();
		assertEquals(Color.rgb(128, 128, 128), shown());
		// Four posts: onSurfaceChanged, onVisibilityChanged and the two steps.
		assertEquals(4, BitmapSurfaces.posts.get());
	}

	@Test
	public void drawingStopsWhileHiddenAndOnceTheSurfaceIsGone() {
		WallpaperService.Engine engine = engine();
		engine.onVisibilityChanged(true);
		// Hiding removes the queued draw, so five seconds of idling post nothing.
		engine.onVisibilityChanged(false);
		int posted = BitmapSurfaces.posts.get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(posted, BitmapSurfaces.posts.get());

		engine.onVisibilityChanged(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// Once visible again, the chain restarts and keeps posting while the looper idles.
		assertTrue(BitmapSurfaces.posts.get() > posted + 2);
		// onSurfaceDestroyed cancels the queued draw even though the engine is still visible, and
		// nothing queues another.
		engine.onSurfaceDestroyed(engine.getSurfaceHolder());
		posted = BitmapSurfaces.posts.get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(posted, BitmapSurfaces.posts.get());
	}

	@Test
	public void tapJumpsToTheNextScene() {
		WallpaperService.Engine engine = engine();
		// The tap comes before the engine is visible, yet the first frame drawn afterwards is
		// already the first frame of scene k0002.
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		engine.onVisibilityChanged(true);
		assertEquals(shapeOf(R.drawable.k0002 - FIRST_FRAME), shown());
	}

	@Test
	public void nextSceneIsTheOneAfterTheSceneHoldingTheFrame() {
		// These two ids fix the resource numbering that the frame indexes rely on.
		assertEquals("j0003", res.getResourceEntryName(FIRST_FRAME));
		assertEquals("x0045", res.getResourceEntryName(2130837962));
		GifDecoder decoder = new GifDecoder(res);
		int k = R.drawable.k0002 - FIRST_FRAME;
		// Frame 0 and frame 5 lie in the same scene, so both lead to k0002.
		assertEquals(k, decoder.getNextScene(0));
		assertEquals(k, decoder.getNextScene(5));
		assertEquals(R.drawable.l0003 - FIRST_FRAME, decoder.getNextScene(k));
		// A frame after x0003 leads back to frame 0.
		assertEquals(0, decoder.getNextScene(R.drawable.x0003 - FIRST_FRAME + 1));
	}

	@Test
	public void bonsaiViewLoopDrawsWhileItsSurfaceLives() throws InterruptedException {
		BitmapSurfaces.reset(480, 1000);
		BonsaiView view = new BonsaiView(RuntimeEnvironment.getApplication());
		// The BitmapSurfaces.View shadow hands out its FakeSurfaceHolder, which holds the callback
		// BonsaiView registered when it was built.
		ShadowSurfaceView.FakeSurfaceHolder holder = (ShadowSurfaceView.FakeSurfaceHolder) view.getHolder();
		SurfaceHolder.Callback callback = holder.getCallbacks().iterator().next();
		callback.surfaceCreated(holder);
		// Polls for up to 5 seconds (500 × 10 ms) until the LoopThread has posted three frames.
		for (int i = 0; i < 500 && BitmapSurfaces.posts.get() < 3; i++) {
			Thread.sleep(10);
		}
		callback.surfaceDestroyed(holder);
		int posted = BitmapSurfaces.posts.get();
		assertTrue(posted >= 3);
		// The first post is frame 0, so the last of n posts shows frame n - 1; for example, 3
		// posts end on frame 2.
		assertEquals(shapeOf(posted - 1), shown());
		Thread.sleep(100);
		// No further post after 100 ms shows that surfaceDestroyed ended the thread's loop.
		assertEquals(posted, BitmapSurfaces.posts.get());
	}
}
