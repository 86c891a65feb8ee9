// Stand-in for Smaato's banner SDK (no ad server can be reached here): told when a banner arrives.
package com.smaato.soma;

import com.smaato.soma.exception.AdReceiveFailed;

public interface AdListenerInterface {
	void onReceiveAd(AdDownloaderInterface downloader, ReceivedBannerInterface banner) throws AdReceiveFailed;
}
