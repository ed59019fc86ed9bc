// Stand-in for the Unity Ads SDK (its videos and ad server are not here). A game id of digits
// initializes it, after which each of the game's placements (as set up on the ad server) becomes
// ready in turn; any other game id is refused. Answers reach the listener on the main looper; a shown
// video always plays to its end.
package com.unity3d.ads;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UnityAds {
	public enum FinishState { COMPLETED }

	public enum UnityAdsError { INVALID_ARGUMENT }

	/** The placement every game has on the ad server. */
	public static final String DEFAULT_PLACEMENT = "default";

	/** The game's placements on the ad server, in the order they become ready. */
	public static final List<String> placements = new ArrayList<String>(Arrays.asList(DEFAULT_PLACEMENT));

	private static boolean initialized;
	private static IUnityAdsListener listener;

	public static boolean isSupported() {
		return Build.VERSION.SDK_INT >= 9;
	}

	public static void initialize(Activity activity, final String gameId, final IUnityAdsListener listener) {
		UnityAds.listener = listener;
		final boolean valid = gameId != null && gameId.matches("[0-9]+");
		if (valid) initialized = true;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (valid) {
					for (String placement : placements) listener.onUnityAdsReady(placement);
				} else listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "invalid game id: " + gameId);
			}
		});
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static boolean isReady(String placementId) {
		return initialized && placements.contains(placementId);
	}

	public static void show(Activity activity, final String placementId) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onUnityAdsStart(placementId);
				listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
			}
		});
	}
}
