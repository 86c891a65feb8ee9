// Stand-in for Smaato's banner SDK (no ad server can be reached here): the kinds of ad to ask for.
package com.smaato.soma;

public enum AdType {
	ALL
}
