// Stand-in for the AdMob ad service, which is not rebuilt: a plain empty banner that keeps the
// request it was asked to load.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
	private AdRequest request_;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
	}

	public void loadAd(AdRequest request) {
		request_ = request;
	}

	public AdRequest getRequest() {
		return request_;
	}
}
