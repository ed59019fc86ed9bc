/*
 * Checks UnityAdsAdapter as a mediation custom event. requestInterstitialAd reads a server
 * parameter of game id and zone joined by ';', and reports to the mediation listener, which
 * records each event in order. setUp clears the sent Unity messages and lists three UnityAds
 * placements (the default one, video and rewardedVideo), so a zone outside that list is never
 * reported loaded. A video shown to its end sends MessageHandler.SetExp with a toast, and the
 * rewardedVideo zone shows a hint toast first.
 */
package fi.Zalvilix.UnityAdsAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnityAdsAdapterTest {
	Activity activity;
	UnityAdsAdapter adapter = new UnityAdsAdapter();
	List<String> events = new ArrayList<String>();
	CustomEventInterstitialListener mediation = new CustomEventInterstitialListener() {
		public void onAdLoaded() { events.add("loaded"); }
		public void onAdFailedToLoad(int errorCode) { events.add("failed " + errorCode); }
		public void onAdOpened() { events.add("opened"); }
		public void onAdClosed() { events.add("closed"); }
	};

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.sentMessages.clear();
		UnityAds.placements.clear();
		Collections.addAll(UnityAds.placements, UnityAds.DEFAULT_PLACEMENT, "video", "rewardedVideo");
	}

	/**
	 * Idles after each request, so answers posted to the main looper have reached the listener
	 * before the asserts.
	 */
	void request(String serverParameter) {
		adapter.requestInterstitialAd(activity, mediation, serverParameter, null, new Bundle());
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void requestReportsLoadedOnceUnityAdsIsReady() {
		request("1234567;video");
		assertEquals("[loaded]", events.toString());
		assertEquals("video", adapter.getPlacementId());
		assertTrue(adapter.isInitialized());
	}

	@Test
	public void refusedGameIdReportsFailedToLoad() {
		// A game id that is refused must end in onAdFailedToLoad with code 3.
		request("not-a-game;video");
		assertEquals("[failed 3]", events.toString());
	}

	@Test
	public void requestIsLoadedOnlyFromAnActivityForItsOwnZone() {
		// A request from an application context rather than an activity reports nothing. The zone
		// interstitial is not among the placements, so the second request reports nothing either.
		adapter.requestInterstitialAd(activity.getApplication(), mediation, "1234567;video", null, new Bundle());
		request("1234567;interstitial");
		assertEquals("[]", events.toString());
	}

	@Test
	public void gameIdAloneIsNotLoadedAndShowsNothing() {
		// With no ';' there is no zone: the request is not loaded, and a show only reports closed,
		// with no toast.
		request("1234567");
		adapter.showInterstitial();
		assertEquals("[closed]", events.toString());
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void completedVideoAwardsExpAndCloses() {
		request("1234567;video");
		// One request serves thirty shows. Each sends SetExp with 120 to 179 or 230 to 264 and a
		// matching toast; only the first three events are checked.
		for (int i = 0; i < 30; i++) {
			adapter.showInterstitial();
			shadowOf(Looper.getMainLooper()).idle();
			String[] sent = UnityPlayer.sentMessages.get(i);
			assertEquals("MessageHandler.SetExp", sent[0] + "." + sent[1]);
			int exp = Integer.parseInt(sent[2]);
			assertTrue(sent[2], exp >= 120 && exp <= 179 || exp >= 230 && exp <= 264);
			assertEquals("+" + exp + "Exp Earned!", ShadowToast.getTextOfLatestToast());
		}
		assertEquals(30, ShadowToast.shownToastCount());
		assertEquals("[loaded, opened, closed]", events.subList(0, 3).toString());
	}

	@Test
	public void rewardedZoneShowsTheHintFirst() {
		request("1234567;rewardedVideo");
		// The hint toast appears at once on show; the Exp toast and message come only after
		// idling, which makes two toasts and one message.
		adapter.showInterstitial();
		assertEquals("Watch to earn free Exp", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals(1, UnityPlayer.sentMessages.size());
	}
}
