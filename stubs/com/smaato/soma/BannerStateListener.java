// Stand-in for Smaato's banner SDK (no ad server can be reached here): told when a landing page opens or closes.
package com.smaato.soma;

import com.smaato.soma.exception.ClosingLandingPageFailed;

public interface BannerStateListener {
	void onWillOpenLandingPage(BaseView view);

	void onWillCloseLandingPage(BaseView view) throws ClosingLandingPageFailed;
}
