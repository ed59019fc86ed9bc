// Stand-in for Google Mobile Ads' AdRequest. The ad server is not here: a request is answered with
// an ad whenever an ad unit id was set, and with error 1 (invalid request) when none was.
package com.google.android.gms.ads;

public class AdRequest {
	public static final int ERROR_CODE_INVALID_REQUEST = 1;

	private AdRequest() {
	}

	/** The content URL set on the request; no builder call here sets one. */
	public String getContentUrl() {
		return null;
	}

	static boolean fills(String adUnitId) {
		return adUnitId != null && adUnitId.length() > 0;
	}

	static void answer(AdListener listener, boolean filled) {
		if (listener == null) return;
		if (filled) listener.onAdLoaded();
		else listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
	}

	public static class Builder {
		/** Test devices only get test ads; this stand-in serves nothing else. */
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
