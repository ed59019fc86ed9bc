// Stand-in for Google Mobile Ads' custom event listener: how an adapter reports back to mediation.
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEventInterstitialListener {
	void onAdLoaded();

	void onAdFailedToLoad(int errorCode);

	void onAdOpened();

	void onAdClosed();
}
