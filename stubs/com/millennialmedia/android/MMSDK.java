// Stand-in for Millennial Media's ad SDK (no ad network here): there is nothing to set up.
package com.millennialmedia.android;

import android.content.Context;

public class MMSDK {
	public static void initialize(Context context) {
	}
}
