// Stand-in for Smaato's banner SDK: the banner view that layout rate.xml inflates.
package com.smaato.soma;

import android.content.Context;
import android.util.AttributeSet;

public class BannerView extends BaseView {
	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
