// Stand-in for Millennial Media's ad SDK (no ad network here): told how an ad request ended.
package com.millennialmedia.android;

public interface RequestListener {
	void requestFailed(MMAd ad, MMException e);
}
