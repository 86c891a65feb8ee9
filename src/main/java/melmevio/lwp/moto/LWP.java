/*
 * Drives the wallpaper from the main thread. The engine locks its surface's canvas, lets
 * BonsaiSoul paint on it and posts it, then queues drawRunner on a Handler to run again after
 * BonsaiSoul.cur_frame_delay. Becoming visible or getting a new surface size starts that chain
 * with an immediate draw. Hiding, losing the surface or destruction cancel the queued step. Offset
 * and touch events go straight to BonsaiSoul.
 */
package melmevio.lwp.moto;

import android.graphics.Canvas;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * The live wallpaper: each engine draws one BonsaiSoul frame per step while the wallpaper is
 * visible, and waits the frame's delay before the next step.
 */
public class LWP extends WallpaperService {

	@Override
	public Engine onCreateEngine() {
		// Each call builds a separate engine, so every engine the host asks for gets its own
		// BonsaiSoul, Handler and visible flag.
		return new BonsaiEngine();
	}

	class BonsaiEngine extends Engine {
		/**
		 * Made without a Looper argument, so it posts to the thread that creates the engine, and
		 * every queued draw runs there.
		 */
		private final Handler handler = new Handler();
		private final BonsaiSoul bonsaiSoul = new BonsaiSoul(LWP.this);
		private boolean visible = false;
		/**
		 * One shared instance, so removeCallbacks(drawRunner) can cancel whichever step is queued.
		 */
		private final Runnable drawRunner = new Runnable() {
			public void run() {
				draw();
			}
		};

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			// Without this the host does not deliver onTouchEvent to the engine.
			setTouchEventsEnabled(true);
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			handler.removeCallbacks(drawRunner);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			this.visible = visible;
			if (visible) {
				// Draws at once, and because visible is now true, draw itself queues the following
				// step.
				draw();
			} else {
				handler.removeCallbacks(drawRunner);
			}
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			// Called before the draw below, so the frame drawn here already comes after
			// NeedReloadImages.
			bonsaiSoul.NeedReloadImages();
			draw();
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			handler.removeCallbacks(drawRunner);
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xStep, float yStep,
				int xPixels, int yPixels) {
			bonsaiSoul.onOffsetsChanged(xOffset, yOffset, xStep, yStep, xPixels, yPixels);
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			bonsaiSoul.TouchScreen(event);
			super.onTouchEvent(event);
		}

		private void draw() {
			SurfaceHolder holder = getSurfaceHolder();
			Canvas canvas = null;
			try {
				canvas = holder.lockCanvas();
				bonsaiSoul.DrawOnCanvas(canvas);
			} finally {
				if (canvas != null) {
					// Posts only a canvas that was actually locked, and still posts it if
					// DrawOnCanvas throws.
					holder.unlockCanvasAndPost(canvas);
				}
			}
			// Clears any queued step before queueing one, so draws started by events and by
			// drawRunner never leave two chains running. For example, a size change while a step
			// is queued would otherwise double the rate of frames.
			handler.removeCallbacks(drawRunner);
			// A negative delay is taken as none.
			if (visible) {
				// Only a visible engine queues the next step, so once visible is false the chain
				// ends with this frame.
				handler.postDelayed(drawRunner, bonsaiSoul.cur_frame_delay);
			}
		}
	}
}
