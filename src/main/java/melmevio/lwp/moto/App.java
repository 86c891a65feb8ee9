/*
 * Holds two static start-up helpers. OnStart flips a process-wide flag on its first call, so later
 * calls skip its body. isSecondRun counts launches in the default shared preferences.
 */
package melmevio.lwp.moto;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class App extends Application {
	public static boolean onStartRanInThisApp = false;
	
	public static void OnStart(Context context){
		if (!onStartRanInThisApp){

			try{
				context = context.getApplicationContext();
			}catch (Exception e){
			}
			onStartRanInThisApp = true;
		}
	}
	
	/**
	 * Reads the stored count, writes count plus one with a synchronous commit, and reports whether
	 * the old count was above zero. The first call sees 0 and returns false; the second sees 1 and
	 * returns true.
	 */
	public static boolean isSecondRun(Context context){
		SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
		int runCount = sharedPref.getInt("prfRunCount", 0);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt("prfRunCount", runCount + 1);
		editor.commit();
		if (runCount > 0){
			return true;
		}
		return false;
		
	}
}
