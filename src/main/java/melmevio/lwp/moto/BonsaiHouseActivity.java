/*
 * Runs the wallpaper's launcher screen. It loads a Smaato banner and a Millennial Media banner,
 * then wires three buttons: one opens the system preview for the LWP wallpaper service, and two
 * call the AdvertiseShower. That AdvertiseShower is built in onCreate and shared by the back key
 * and the buttons, so onCreate must run before any of them. The entry ad is shown only when
 * readOption("firstrun") returns true; otherwise that option is written instead.
 */
package melmevio.lwp.moto;

import advertise.AdListener;
import advertise.AdvertiseShower;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;
import com.smaato.soma.AdDownloaderInterface;
import com.smaato.soma.AdListenerInterface;
import com.smaato.soma.AdType;
import com.smaato.soma.BannerStateListener;
import com.smaato.soma.BannerView;
import com.smaato.soma.BaseView;
import com.smaato.soma.ReceivedBannerInterface;
import com.smaato.soma.exception.AdReceiveFailed;
import com.smaato.soma.exception.ClosingLandingPageFailed;

public class BonsaiHouseActivity extends Activity {

	AdvertiseShower advShower;
	private BannerView mBanner = null;
	
	/**
	 * super is not called, so the back key never closes the activity here; what happens next is
	 * left to showAdvertiseOnBack.
	 */
	@Override
	public void onBackPressed() {
		advShower.showAdvertiseOnBack();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rate);
	
		advShower = new AdvertiseShower(this);
		if (advShower.readOption("firstrun")){
			advShower.showAdvertiseOnEnter();
		}else{
			advShower.writeOption("firstrun");
		}
		//Smaato Ad
		mBanner = findViewById(R.id.bannerSOMA);
		// AdType.ALL lets the banner accept any ad format.
		mBanner.getAdSettings().setAdType(AdType.ALL);
		mBanner.addAdListener(new AdListenerInterface() {

			@Override
			public void onReceiveAd(AdDownloaderInterface downloader,
					ReceivedBannerInterface banner) throws AdReceiveFailed {
			}
		});
		
		mBanner.setBannerStateListener(new BannerStateListener(){

			@Override
			public void onWillCloseLandingPage(BaseView view)
					throws ClosingLandingPageFailed {
			}

			@Override
			public void onWillOpenLandingPage(BaseView view) {
			}
			 
		});
		// Any exception while configuring or loading the Smaato banner is swallowed, so the
		// Millennial ad and the buttons are still set up.
		try {
			mBanner.getAdSettings().setAdspaceId(65813701);
			mBanner.getAdSettings().setPublisherId(923872272);
			// Location updates are off, so the banner asks for no location.
			mBanner.setLocationUpdateEnabled(false);
			mBanner.asyncLoadNewBanner();
		}catch (Exception e){}
	 
		//MillenialMedia
		//Initialize the SDK  
		MMSDK.initialize(this);
		  
		//Find the MMAdView from the layout  
		final MMAdView adViewFromXml = findViewById(R.id.mmediaAd);  
			
		//Create an MMRequest instance and pass it to MMAdView  
		MMRequest request = new MMRequest(); 
		adViewFromXml.setMMRequest(request);  
		// On a failed request the Millennial view is set to GONE so it takes no layout space, and
		// the base listener's handling still runs afterwards.
		adViewFromXml.setListener(new AdListener(){
			@Override  
			public void requestFailed(MMAd mmAd, MMException e) {
				adViewFromXml.setVisibility(View.GONE);
				super.requestFailed(mmAd, e);
			}  
		});
		//Request a new ad  
		adViewFromXml.getAd();
		 
		//Setup click handlers
		Button btnSetup = findViewById(R.id.buttonSet);
		btnSetup.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {					
				    // Asks for a preview of LWP directly through the CHANGE_LIVE_WALLPAPER action.
				    // If no activity can start it, the catch falls back to the general live
				    // wallpaper chooser.
				    ComponentName wallpaperComponent = new ComponentName(BonsaiHouseActivity.this, LWP.class); 
				    Intent previewIntent = new Intent("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
				    previewIntent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", wallpaperComponent);
				    startActivity(previewIntent);
				} catch (Exception e) {
					try {
						Intent i = new Intent();
						// In the fallback the user must pick the wallpaper by hand, so a long
						// toast built from the choose, app_name and fromlist strings tells them
						// which one, and this screen closes.
						i.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
						startActivity(i);
						String strTitle=getString(R.string.choose)+" ";
						strTitle += getString(R.string.app_name);
						strTitle+=" ";
						strTitle+=getString(R.string.fromlist);
						Toast.makeText(getApplicationContext(), strTitle, Toast.LENGTH_LONG).show();
						finish();
					} catch (Exception e2) {
						// If even the chooser cannot start, only an error toast is shown and the
						// activity stays open.
						Toast.makeText(getApplicationContext(), getString(R.string.setup_err), Toast.LENGTH_LONG).show();
					} 
				}
			}
		});
		
		Button btnRate = findViewById(R.id.buttonRate);
		btnRate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The Rate button makes the same entry-ad call that onCreate can make.
				advShower.showAdvertiseOnEnter();
			}
		});
		
		Button btnExit = findViewById(R.id.buttonExit);
		btnExit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Exit goes through the same call as the back key.
				advShower.showAdvertiseOnBack();
			}
		});	
	}
}
