/*
 * Runs the drawing loop of a BonsaiView on its own thread. Each pass locks the view's surface,
 * lets onDraw paint the canvas, posts it, and sleeps for getSleepTime milliseconds. running is
 * volatile, so setRunning(false) from another thread ends the loop after the current pass.
 * setRunning(true) has to come before start(), or run() returns at once.
 */
package melmevio.lwp.moto;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

/**
 * Draws a BonsaiView on its surface while running, sleeping each frame's delay between frames.
 */
public class LoopThread extends Thread {
	private final BonsaiView view;
	private volatile boolean running = false;

	public LoopThread(BonsaiView view) {
		this.view = view;
	}

	public void setRunning(boolean run) {
		running = run;
	}

	@Override
	public void run() {
		while (running) {
			SurfaceHolder holder = view.getHolder();
			Canvas canvas = holder.lockCanvas();
			// A null canvas skips this pass's drawing but still sleeps before the next try.
			if (canvas != null) {
				try {
					view.onDraw(canvas);
				} finally {
					holder.unlockCanvasAndPost(canvas);
				}
			}
			long sleepTime = view.getSleepTime();
			if (sleepTime > 0) {
				try {
					sleep(sleepTime);
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
