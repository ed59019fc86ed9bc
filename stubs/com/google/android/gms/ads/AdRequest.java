// Stand-in for Google Mobile Ads' AdRequest. The ad server is not here: a request is answered with
// an ad whenever an ad unit id was set and the device has a network, with error 1 (invalid request)
// when no id was set, and with error 2 (network error) when the device is offline.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AdRequest {
	public static final int ERROR_CODE_INVALID_REQUEST = 1;
	public static final int ERROR_CODE_NETWORK_ERROR = 2;

	private AdRequest() {
	}

	/** The content URL set on the request; no builder call here sets one. */
	public String getContentUrl() {
		return null;
	}

	/** The error code a request for this ad unit gets on this device, or -1 when it gets an ad. */
	static int error(Context context, String adUnitId) {
		if (adUnitId == null || adUnitId.length() == 0) return ERROR_CODE_INVALID_REQUEST;
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return network != null && network.isConnected() ? -1 : ERROR_CODE_NETWORK_ERROR;
	}

	static void answer(AdListener listener, int error) {
		if (listener == null) return;
		if (error < 0) listener.onAdLoaded();
		else listener.onAdFailedToLoad(error);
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
