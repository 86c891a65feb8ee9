/*
 * Routes every canvas lock, from the wallpaper engine's holder or from a SurfaceView's holder, to
 * one static Canvas over one bitmap, and counts each post in posts. reset has to run before
 * anything draws, since canvas is null until then. Tests then read the bitmap for the last frame
 * shown and posts for how many frames were shown.
 */
package melmevio.lwp.moto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part that Robolectric leaves out: surfaces that hand out a Canvas over one bitmap
 * and count what is posted, for the wallpaper engine's holder and for SurfaceView's.
 */
public class BitmapSurfaces {
	static Bitmap bitmap;
	static Canvas canvas;
	/**
	 * Atomic because a BonsaiView's LoopThread posts from its own thread while the test thread
	 * reads the count.
	 */
	static final AtomicInteger posts = new AtomicInteger();

	static void reset(int width, int height) {
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		posts.set(0);
	}

	/**
	 * Shadows a hidden platform class by name, hence isInAndroidSdk = false.
	 */
	@Implements(className = "com.android.internal.view.BaseSurfaceHolder", isInAndroidSdk = false)
	public static class EngineHolder {
		@Implementation
		protected Canvas lockCanvas() {
			// Always the same canvas, so each frame paints over the one before and only the last
			// one stays.
			return canvas;
		}

		@Implementation
		protected void unlockCanvasAndPost(Canvas posted) {
			posts.incrementAndGet();
		}
	}

	@Implements(SurfaceView.class)
	public static class View extends ShadowSurfaceView {
		private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				return canvas;
			}

			@Override
			public void unlockCanvasAndPost(Canvas posted) {
				posts.incrementAndGet();
			}
		};

		@Override
		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}

		@Override
		public FakeSurfaceHolder getFakeSurfaceHolder() {
			return holder;
		}
	}
}
