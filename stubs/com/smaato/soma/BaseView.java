// Stand-in for Smaato's banner SDK: the banner slot. No ad server can be reached here, so no banner
// ever arrives and the listeners are never called.
package com.smaato.soma;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BaseView extends FrameLayout {
	private final AdSettings adSettings = new AdSettings();
	private final List<AdListenerInterface> adListeners = new ArrayList<AdListenerInterface>();
	private BannerStateListener bannerStateListener;
	private boolean locationUpdateEnabled = true;

	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AdSettings getAdSettings() {
		return adSettings;
	}

	/**
	 * Listeners are only collected here and this stub never calls onReceiveAd, whereas the SDK
	 * calls it once a banner request ends.
	 */
	public void addAdListener(AdListenerInterface listener) {
		adListeners.add(listener);
	}

	public void setBannerStateListener(BannerStateListener listener) {
		bannerStateListener = listener;
	}

	public void setLocationUpdateEnabled(boolean enabled) {
		locationUpdateEnabled = enabled;
	}

	public void asyncLoadNewBanner() {
		// No ad server here: the request goes nowhere and the slot stays empty.
	}
}
