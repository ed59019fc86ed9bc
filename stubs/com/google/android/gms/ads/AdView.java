// Stand-in for Google Mobile Ads' banner view. It is a plain View; loadAd answers later on the main
// looper, as the SDK does. A paused view holds its answer until resumed; a destroyed one drops it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
	private AdSize adSize;
	private String adUnitId;
	private AdListener adListener;
	private boolean paused, destroyed, answerDue;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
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
				answerDue = true;
				answer();
			}
		});
	}

	private void answer() {
		if (!answerDue || paused || destroyed) return;
		answerDue = false;
		AdRequest.answer(adListener, AdRequest.error(getContext(), adUnitId));
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
		answer();
	}

	public void destroy() {
		destroyed = true;
	}
}
