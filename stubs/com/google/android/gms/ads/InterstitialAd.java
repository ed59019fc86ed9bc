// Stand-in for Google Mobile Ads' full-screen interstitial. loadAd answers later on the main looper;
// show() opens the ad screen by starting an activity, as the SDK does, and reports onAdOpened.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	/** The action of the ad screen's intent; the ad unit id rides along as an extra. */
	public static final String ACTION_SHOW = "com.google.android.gms.ads.SHOW_INTERSTITIAL";

	private final Context context;
	private String adUnitId;
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				int error = AdRequest.error(context, adUnitId);
				loaded = error < 0;
				AdRequest.answer(adListener, error);
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) return;
		loaded = false; // an interstitial is shown once
		Intent intent = new Intent(ACTION_SHOW).putExtra("adUnitId", adUnitId);
		if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		if (adListener != null) adListener.onAdOpened();
	}
}
