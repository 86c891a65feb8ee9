// Stand-in for Millennial Media's ad SDK: the ad view that layout rate.xml inflates. There is no ad
// network here, so every request fails and the listener is told so.
package com.millennialmedia.android;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MMAdView extends FrameLayout implements MMAd {
	private MMRequest request;
	private RequestListener listener;

	public MMAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The request is only stored here and getAd never sends it, whereas the SDK's view uses it to
	 * ask the ad network.
	 */
	public void setMMRequest(MMRequest request) {
		this.request = request;
	}

	public void setListener(RequestListener listener) {
		this.listener = listener;
	}

	public void getAd() {
		if (listener != null) {
			listener.requestFailed(this, new MMException("No ad network can be reached"));
		}
	}
}
