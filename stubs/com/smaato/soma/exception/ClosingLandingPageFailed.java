// Stand-in for Smaato's banner SDK (no ad server can be reached here): a failure a listener may report.
package com.smaato.soma.exception;

public class ClosingLandingPageFailed extends Exception {
	public ClosingLandingPageFailed(String message) {
		super(message);
	}
}
