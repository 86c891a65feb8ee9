// Stand-in for Smaato's banner SDK (no ad server can be reached here): a received banner.
package com.smaato.soma;

public interface ReceivedBannerInterface {
}
