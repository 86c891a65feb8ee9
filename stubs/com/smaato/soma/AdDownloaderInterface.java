// Stand-in for Smaato's banner SDK (no ad server can be reached here): the downloader a received ad comes from.
package com.smaato.soma;

public interface AdDownloaderInterface {
}
