/*
 * Hosts a BonsaiSoul on a SurfaceView and ties a LoopThread to the surface's life. The thread
 * starts when the surface is created, and it is stopped and joined when the surface is destroyed.
 * A size change asks the BonsaiSoul to reload, and getSleepTime exposes its current frame delay.
 */
package melmevio.lwp.moto;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class BonsaiView extends SurfaceView {
    BonsaiSoul bonsaiSoul = null;
    private LoopThread loopThread;
    private SurfaceHolder holder;

	    public long getSleepTime(){
	    	return bonsaiSoul.cur_frame_delay;
	    }
    
        public BonsaiView(Context context) {
		    super(context);
		    bonsaiSoul = new BonsaiSoul(context);
			loopThread = new LoopThread(this);
			holder = getHolder();
			holder.addCallback(new SurfaceHolder.Callback(){
				@Override
				public void surfaceDestroyed (SurfaceHolder holder) {
					boolean retry = true;
					loopThread.setRunning(false);
					// join is retried after each interrupt until it returns, so the surface is not
					// released while the thread may still be using it.
					while (retry) {
						try {
							loopThread.join();
							retry = false;
						} catch (InterruptedException e) {
						}
					}
				}
		
				@Override
				public void surfaceCreated (SurfaceHolder holder) {
					// A Thread can be started only once, so a finished one is replaced; calling
					// start on it again would throw IllegalThreadStateException.
					if (loopThread.getState()== Thread.State.TERMINATED) {
						loopThread = new LoopThread(BonsaiView.this);
					}
					loopThread.setRunning(true);
					loopThread.start();
				}
		
				@Override
				public void surfaceChanged (SurfaceHolder holder, int format,
					int width, int height) {
					bonsaiSoul.NeedReloadImages();
				}
			});
		}
        
		@Override
		protected void onDraw(Canvas canvas) {
		    bonsaiSoul.DrawOnCanvas(canvas);
		}
		public void ChangeImage(){
			bonsaiSoul.NeedReloadImages();
		}
		
		@Override
		public boolean onTouchEvent (MotionEvent event){
			bonsaiSoul.TouchScreen(event);
			// Returning true consumes every touch event, so this view keeps receiving the rest of
			// each gesture.
			return true;
		}
}
