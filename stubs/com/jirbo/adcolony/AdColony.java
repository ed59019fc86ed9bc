// Stand-in for the AdColony video ad SDK (its videos and ad server are not here). It keeps the
// reward listeners; the game's side finishes a rewarded video with finishV4VCVideo, which hands the
// reward to every listener once the SDK has been configured.
package com.jirbo.adcolony;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class AdColony {
	private static String appId;
	private static final List<AdColonyV4VCListener> v4vcListeners = new ArrayList<AdColonyV4VCListener>();

	public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
		AdColony.appId = appId;
	}

	public static void addV4VCListener(AdColonyV4VCListener listener) {
		v4vcListeners.add(listener);
	}

	/** The player has watched a rewarded video to its end (success) or not; false when none could play. */
	public static boolean finishV4VCVideo(boolean success) {
		if (appId == null) return false;
		AdColonyV4VCReward reward = new AdColonyV4VCReward(success);
		for (AdColonyV4VCListener listener : new ArrayList<AdColonyV4VCListener>(v4vcListeners))
			listener.onAdColonyV4VCReward(reward);
		return true;
	}
}
