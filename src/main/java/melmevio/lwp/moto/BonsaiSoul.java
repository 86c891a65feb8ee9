/*
 * Draws the wallpaper animation onto a canvas supplied by the caller, one frame per call. On the
 * first draw, and again after a failed load, it builds a GifDecoder sized to that canvas. Each
 * successful draw then fetches the current frame, paints it over black, shifted by the launcher's
 * horizontal scroll offset, and advances the frame index, wrapping at the decoder's frame count.
 * cur_frame_delay is refreshed after every draw for the caller to wait on. A touch-down jumps to
 * the decoder's next scene, and a failed load opens a mail chooser with the error.
 */
package melmevio.lwp.moto;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

public class BonsaiSoul {

	/**
	 * Both bounds are 1, so cur_res_img can only ever hold 1 once it is set.
	 */
	private final int max_res_img = 1;
	private final int min_res_img = 1;
	
	public boolean change_img = true;
	private boolean reloadImages = false;
	
	private GifDecoder mGifDecoder = null;
	private int cur_frame = 0;
	private int frame_count = 0;
	/**
	 * Read by BonsaiView.getSleepTime; it is replaced from the decoder after each successful draw.
	 */
	public long cur_frame_delay = 10;
	
	/**
	 * A value of -1 means no decoder has loaded yet. A successful load sets it to that draw's
	 * time.
	 */
	private long last_img_change = -1;
	private int cur_res_img = -1;
	

	Context context;
	
	BonsaiSoul(Context context){
		p.setDither(true);
		p.setAntiAlias(true);		
		this.context = context;
		App.OnStart(this.context);
	}
	
	public void change_frame(){
		// Moves cur_frame to the scene start that getNextScene returns; the next draw shows that
		// frame.
		cur_frame = mGifDecoder.getNextScene(cur_frame);
	}
	
	private float bkg_offset = 0.0f;
	
	private boolean loaded_successfully = true;

	Paint p = new Paint();
	
	public void DrawOnCanvas(Canvas canvas) {
	    if (canvas == null) return;
	    // elapsedRealtime counts from boot and is not changed by wall-clock adjustments.
	    long now = SystemClock.elapsedRealtime();
	    // Load the decoder on first draw (or after a failed load)
	    if (last_img_change == -1){
			reloadImages = false;
    		if (mGifDecoder != null){
    			// Frees the previous decoder's bitmap before the decoder is replaced.
    			mGifDecoder.Recycle();
	    	}
    		mGifDecoder = new GifDecoder(context.getResources());
    		System.gc();
    		
    		// From -1 it becomes min_res_img, which is 1. Later it becomes 2, is above
    		// max_res_img, and wraps back to 1.
    		if (cur_res_img == -1){
    			cur_res_img = min_res_img;
    		}else{
    			cur_res_img++;
    			if (cur_res_img > max_res_img){
    				cur_res_img = min_res_img;
    			}	
    		}

			try {
    			// read only stores the canvas size, so the decoder is sized to the surface at load
    			// time.
    			mGifDecoder.read(canvas.getWidth(), canvas.getHeight());

	    		frame_count = mGifDecoder.getFrameCount(); 
	    		cur_frame = 0;
	    		cur_frame_delay = mGifDecoder.getDelay(cur_frame);
	    		
	    		change_img = false;
	    		last_img_change = now;
	    		loaded_successfully = true;
	    		reloadImages = false;
    		} catch (Exception e) {
	        	// last_img_change stays -1 here, so the next draw retries the whole load. Until
	        	// then, loaded_successfully set to false skips drawing.
	        	loaded_successfully = false;
	        	
	        	change_img = true;
				// The mail subject is the image index in hex; index 1 gives "1".
				SendErrorMail(Integer.toHexString(cur_res_img), e.getMessage());
			}
	    }
	    if (loaded_successfully){
		    // getFrame may return null, in which case DrawWithXOffset returns early and only the
		    // black fill shows.
		    Bitmap frameBitmap = mGifDecoder.getFrame(cur_frame);
			canvas.drawColor(Color.BLACK);
		    DrawWithXOffset(frameBitmap, canvas, bkg_offset);

		    // With 458 frames, index 457 advances to 458 and wraps to 0.
		    cur_frame++;
			if (cur_frame >= frame_count){
				cur_frame = 0;
			}
		    cur_frame_delay = mGifDecoder.getDelay(cur_frame);
	    }
	}
	
	public void TouchScreen(MotionEvent event){
		if (event.getAction() == MotionEvent.ACTION_DOWN){
			change_frame();
		}
	}
	void DrawCenteredBitmap(Bitmap bitmap, Canvas canvas){
		// Centres the bitmap by subtracting half its size from half the canvas size: a 400-wide
		// bitmap on a 1080-wide canvas gets left 340.
		float top = canvas.getHeight()/2.0f - bitmap.getHeight()/2.0f;
		float left = canvas.getWidth()/2.0f - bitmap.getWidth()/2.0f;
		canvas.drawBitmap(bitmap, left, top, null);
	}
	
	
	private void DrawWithXOffset(Bitmap bitmap, Canvas canvas, float offset) {
		if (bitmap == null || bitmap.getWidth() == 0){
			return;
		}
    	// r is the source window in the bitmap, and rRes is the destination area, which starts as
    	// the whole canvas.
    	Rect r = new Rect(0,0,canvas.getWidth() - 1, bitmap.getHeight());
    	Rect rRes = new Rect(0,0,canvas.getWidth() - 1, canvas.getHeight() - 1);
		// Any offset outside 0..1 is treated as 0, the left edge.
		if ((bkg_offset > 1.0f) || (bkg_offset < 0.0f)){
			bkg_offset = 0.0f;
		}

		// A bitmap no taller than the canvas is centred vertically: height 800 on a 1920-high
		// canvas gives top 560 and bottom 1360.
		if (bitmap.getHeight() <= canvas.getHeight()){
			rRes.top = (canvas.getHeight() - bitmap.getHeight())/2;
			rRes.bottom = rRes.top +  bitmap.getHeight();
		}
		if (bitmap.getWidth() <= canvas.getWidth()){
			r.right = bitmap.getWidth() - 1;
		}else{
			// A bitmap wider than the canvas is windowed by the scroll offset: width 2000 on a
			// 1080-wide canvas at offset 0.5 gives left 460 and right 1540.
			r.left = (int) ((bitmap.getWidth() - canvas.getWidth()) * bkg_offset);
			r.right = r.left + canvas.getWidth();
			if (r.right >= bitmap.getWidth()){
				r.right = bitmap.getWidth() - 1;
			}
		}
		
	    // drawBitmap scales the source window to fill the destination area.
	    canvas.drawBitmap(bitmap, r, rRes, null);
    }
	// Error Mail
	public void SendErrorMail(String HeaderErr, String BodyErr){
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("text/plain");
		i.putExtra(Intent.EXTRA_EMAIL  , new String[]{"contact@studio.example"});
		i.putExtra(Intent.EXTRA_SUBJECT, HeaderErr);
		i.putExtra(Intent.EXTRA_TEXT   , BodyErr);
		// The context may be the wallpaper service, which has no task of its own.
		Intent chooser = Intent.createChooser(i, "Send mail...");
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
		    // If no app can handle the chooser, the error is dropped silently.
		    context.startActivity(chooser);
		} catch (ActivityNotFoundException ex) {
		}
	}
	
	public void NeedReloadImages(){
		reloadImages = true;
	}
	

	public void onOffsetsChanged(float xOffset, float yOffset,
            float xStep, float yStep, int xPixels, int yPixels) {
		// Only the horizontal offset is kept. The wallpaper framework reports it as a fraction
		// from 0 to 1, which DrawWithXOffset uses to pick its window.
		bkg_offset = xOffset;
	}
}
