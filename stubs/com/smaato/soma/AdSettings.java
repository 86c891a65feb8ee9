// Stand-in for Smaato's banner SDK (no ad server can be reached here): what a banner request asks for.
package com.smaato.soma;

public class AdSettings {
	private AdType adType;
	private long adspaceId;
	private long publisherId;

	public void setAdType(AdType adType) {
		this.adType = adType;
	}

	public void setAdspaceId(long adspaceId) {
		this.adspaceId = adspaceId;
	}

	public void setPublisherId(long publisherId) {
		this.publisherId = publisherId;
	}
}
