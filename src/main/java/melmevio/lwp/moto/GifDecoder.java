/*
 * Supplies the wallpaper frames as bitmaps decoded one at a time from drawable resources. Frames
 * are addressed as offsets from the resource id MIN_IMG. getFrame recycles the previously decoded
 * bitmap before decoding the next, so only the latest decode stays usable. The same call also
 * adjusts IMG_DELAY from the time measured between calls. getNextScene maps a frame offset to a
 * later scene start listed in ARRAY_FRAMES.
 */
package melmevio.lwp.moto;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class GifDecoder {
	/**
	 * getNextScene uses these resource ids as scene starts, converted to offsets from MIN_IMG.
	 */
	final int[] ARRAY_FRAMES = {
			R.drawable.j0003,
			R.drawable.k0002,
			R.drawable.l0003,
			R.drawable.m0003,
			R.drawable.n0003,
			R.drawable.o0001,
			R.drawable.p0003,
			R.drawable.q0002,
			R.drawable.r0003,
			R.drawable.s0001,
			R.drawable.t0003,
			R.drawable.u0002,
			R.drawable.v0002,
			R.drawable.w0002,
			R.drawable.x0003,
	};
	
	final int MIN_IMG = R.drawable.j0003;
	final int MAX_IMG = R.drawable.x0045;
	
	int width;
	int height;
    Bitmap img;
    
    // Frames are addressed as offsets from resource id MIN_IMG
    int getNextScene(int inFrame){
    	int return_value = 0;
    	// Resetting prev_time makes the next getFrame restart the timing, so the jump is not
    	// counted as a slow frame.
    	prev_time = -1;
    	// Scans from the second entry and returns the first scene offset greater than inFrame. If
    	// none is greater, it returns 0, the first frame.
    	for (int i = 0; i < ARRAY_FRAMES.length - 1; i++){
    		int curFr = ARRAY_FRAMES[i+1] - MIN_IMG;
    		if (inFrame >= curFr ){
    			continue;
    		}
    		return_value = curFr;
    		break;
    	}
    	return return_value;
    }

	final long STANDARD_BETWEEN_FRAME_INTERVAL = 150;
	
	int IMG_DELAY = 10;

	int cur_frame = 0; 
    int img_count = 0;	
    /**
     * One Options object is reused for every decode: dithered, fully decoded, and ARGB_8888 at
     * four bytes per pixel.
     */
    BitmapFactory.Options options = new BitmapFactory.Options();
    Resources res;
    
    GifDecoder(Resources res){
    	this.res = res;
    	options.inDither = true;
    	options.inJustDecodeBounds = false;
    	options.inPreferredConfig = Bitmap.Config.ARGB_8888;

    }
        
    /**
     * Only the canvas size is stored here; no image is decoded.
     */
    public void read(int width, int height) {
    	this.width = width;
    	this.height = height;
    }
    public int getFrameCount() {
		// Fixed count: MAX_IMG - MIN_IMG + 1, the ids that Recycle runs over.
		return 458;
    }
    
    /**
     * Every frame gets the same shared delay; frame_number does not affect the result.
     */
    public int getDelay(int frame_number){
    	return IMG_DELAY;
    }
    
    public void Recycle(){
    	for (int i = R.drawable.j0003; i <= MAX_IMG; i++){
	    	try {
				img.recycle();
			} catch (Exception e) {
			}
    	}
    }
    
    long prev_time = -1;
    
    public Bitmap getFrame(int frame_count) {
    	// Because the last decoded bitmap is recycled here, the bitmap from the previous call must
    	// not be drawn after this call.
    	Recycle();
    	
    	// Adapt the frame delay towards the standard interval between frames
    	if (prev_time == -1){
        	prev_time = System.currentTimeMillis();
        }else{
    		long cur_time = System.currentTimeMillis();
    		
    		long time_duration = cur_time - prev_time;
    		prev_time = cur_time;
    		// If 200 ms have passed since the last call, the delay drops by 30, but only while it
    		// is above 1. At 100 ms it rises by 30, and exactly 150 ms leaves it unchanged.
    		if (time_duration > STANDARD_BETWEEN_FRAME_INTERVAL && IMG_DELAY > 1){
    			IMG_DELAY = IMG_DELAY - 30;
    		}else if (time_duration < STANDARD_BETWEEN_FRAME_INTERVAL){
    			IMG_DELAY += 30;
    		}
    	}
    
    	Bitmap bitmapCurrent = null;
        // Frame n maps to resource id MIN_IMG plus n. A decode failure returns null, which the
        // drawing code skips.
        int bitmapCurrentId = MIN_IMG + frame_count;

    	try {
	        img = BitmapFactory.decodeResource(res, bitmapCurrentId, options);
		    bitmapCurrent = img;

		} catch (Exception e) {
		}
    	
    	return bitmapCurrent;
    }

    
    
    /**
     * Scales bm to CanvasWidth and keeps its aspect ratio; CanvasHeight is used only in the early
     * checks. For example, 540x960 to width 1080 gives newHeight 1920 and a scale of 2.0 both
     * ways. The source is recycled once the new bitmap exists, so callers must stop using bm.
     */
    public Bitmap getResizedBitmap(Bitmap bm, int CanvasHeight, int CanvasWidth) {
    	if (bm == null){
    		return null;
    	}
    	if (bm.getWidth() == CanvasWidth && bm.getHeight() == CanvasHeight){
    		return bm;
    	}
    	int width  = bm.getWidth();
    	int height = bm.getHeight();
        // A zero size returns bm unchanged, which avoids dividing by zero below.
        if (width == 0 || height == 0 || CanvasHeight == 0 || CanvasWidth == 0){
        	return bm;
        }	
        int newHeight = height * CanvasWidth / width;
        float scaleWidth = ((float) CanvasWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap resizedBitmap = Bitmap.createBitmap(
            bm, 0, 0, width, height, matrix, false);
       
        bm.recycle();
        return resizedBitmap;
    }
    
}
