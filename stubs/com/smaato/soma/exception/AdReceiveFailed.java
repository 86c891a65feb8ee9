// Stand-in for Smaato's banner SDK (no ad server can be reached here): a failure a listener may report.
package com.smaato.soma.exception;

public class AdReceiveFailed extends Exception {
	public AdReceiveFailed(String message) {
		super(message);
	}
}
