package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad service's banner view: a plain empty view that layouts can hold. It loads
 * and shows no ads.
 */
public class AdView extends View {

	/**
	 * Hands the attributes only to View, so the layout's ad size and unit, which the library's
	 * AdView reads from them, are ignored.
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
