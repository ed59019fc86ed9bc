// Plays the Unity game's part in one play session, with Robolectric as the device: it makes the
// calls a game makes, in order, and prints what the game and its player get back. Run it with the
// README's start command. It asserts nothing.
package game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.vending.billing.StoreBillingService;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.mediation.customevent.CustomEventInterstitialListener;
import com.ixsafen.PontiflexPlugin;
import com.jirbo.adcolony.AdColony;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.UnityPlayer;

import fi.Zalvilix.SpinTops.Billing;
import fi.Zalvilix.SpinTops.PluginActivity;
import fi.Zalvilix.UnityAdsAdapter.UnityAdsAdapter;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameSession {
	Activity game;
	/**
	 * Counts of Unity messages and toasts already printed, so report prints only what arrived
	 * since its last call.
	 */
	int messagesSeen, toastsSeen;
	/**
	 * The last purchase request printed; report compares by identity because the shadow keeps
	 * returning the same last request.
	 */
	ShadowActivity.IntentSenderRequest purchaseScreen;
	/**
	 * The banner's last printed state, so report prints a line only when the state changes.
	 */
	String bannerShown = "no banner";

	@Test
	public void play() {
		game = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = game;
		// The device's part: Google Play services, and the store's billing service with the game's
		// product in its catalog.
		PackageInfo playServices = new PackageInfo();
		playServices.packageName = "com.google.android.gms";
		// Registering a package named com.google.android.gms makes Google Play services appear
		// installed to the package manager.
		shadowOf(game.getPackageManager()).installPackage(playServices);
		UnityAds.placements.add("rewardedVideo"); // the ad server's part: the game's Unity Ads zone
		// Binds to the store's intent get this StoreBillingService, whose catalog has
		// spintops.full at 0,99 €; the store commands 9 to 13 below go through it.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(game.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "InAppBillingService"),
				new StoreBillingService(game, Collections.singletonMap("spintops.full", "0,99 €")));

		// The calls follow a game's order: command 0 sets up the overlay before 2, 3 and 4 show,
		// hide and show the banner, and 9 connects to the store before 11, 12 and 13 use it.
		call("AdvHandler 7 (context only)", () -> advHandler(7, ""));
		call("AdvHandler 0 (set up the banner overlay)", () -> advHandler(0, "ca-app-pub-0000000000000000/0000000000"));
		call("AdvHandler 2 (show the banner)", () -> advHandler(2, ""));
		call("AdvHandler 3 (hide the banner)", () -> advHandler(3, ""));
		call("AdvHandler 4 (show it again)", () -> advHandler(4, ""));
		call("AdvHandler 8 (pre-roll interstitial)", () -> advHandler(8, "ca-app-pub-0000000000000000/1111111111"));
		call("PreloadInterstitial", () -> PluginActivity.PreloadInterstitial(game, "ca-app-pub-0000000000000000/2222222222"));
		call("ShowPreloadedInterstitial", () -> PluginActivity.ShowPreloadedInterstitial(game, false));
		call("AdvHandler 9 (connect to the store)", () -> advHandler(9, ""));
		call("AdvHandler 11 (price)", () -> advHandler(11, ""));
		call("AdvHandler 12 (buy)", () -> advHandler(12, ""));
		call("AdvHandler 13 (owned?)", () -> advHandler(13, ""));
		call("AdvHandler 10 (disconnect from the store)", () -> advHandler(10, ""));
		call("Billing.initializeBilling", () -> Billing.initializeBilling(game));
		call("Billing.initiatePurchase", () -> Billing.initiatePurchase(game));
		call("Pontiflex startRegistrationOrMultiOfferActivity",
				() -> PontiflexPlugin.instance().startRegistrationOrMultiOfferActivity());
		UnityAdsAdapter adapter = new UnityAdsAdapter();
		// The zone rewardedVideo matches the placement added above, so the request loads; on
		// showing, this zone puts up a hint toast before the video.
		call("UnityAdsAdapter requestInterstitialAd \"1234567;rewardedVideo\"", () -> adapter.requestInterstitialAd(game,
				new Mediation(), "1234567;rewardedVideo", null, new Bundle()));
		call("UnityAdsAdapter showInterstitial", adapter::showInterstitial);
		// With command 7 sent earlier, a video watched to its end sends SetExp and an Exp toast.
		call("AdColony rewarded video watched to its end", () -> AdColony.finishV4VCVideo(true));
		call("Share", () -> PluginActivity.Share(game));
	}

	/**
	 * Only the command and the id vary; the layout is always vertical, at the bottom and centred
	 * horizontally.
	 */
	void advHandler(int command, String pubId) {
		PluginActivity.AdvHandler(command, game, pubId, 0, LinearLayout.VERTICAL, Gravity.BOTTOM,
				Gravity.CENTER_HORIZONTAL, true, 0, 0, 1);
	}

	/**
	 * Reports twice: once for what the call did at once, and again after two seconds of
	 * main-looper time, so posted and delayed work such as store answers and ad loads shows up
	 * under this label.
	 */
	void call(String what, Runnable call) {
		System.out.println("> " + what);
		call.run();
		report();
		// Runs the main-looper tasks that fall due within the next two seconds of its clock;
		// without this, posted answers would never print.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		report();
	}

	void report() {
		for (; messagesSeen < UnityPlayer.sentMessages.size(); messagesSeen++) {
			String[] m = UnityPlayer.sentMessages.get(messagesSeen);
			System.out.println("  UnitySendMessage " + m[0] + "." + m[1] + " \"" + m[2] + "\"");
		}
		// Only the latest toast's text can be read, so when several toasts came since the last
		// report only the last one prints.
		if (ShadowToast.shownToastCount() > toastsSeen) {
			toastsSeen = ShadowToast.shownToastCount();
			System.out.println("  toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
		}
		// getNextStartedActivity removes each intent it returns, so each started activity prints
		// once.
		for (Intent started; (started = shadowOf(game).getNextStartedActivity()) != null;)
			System.out.println("  activity started: " + started + " " + started.getExtras());
		// The shadow keeps only the last request, so when one step opens two purchase screens only
		// the second prints.
		ShadowActivity.IntentSenderRequest request = shadowOf(game).getLastIntentSenderRequest();
		if (request != null && request != purchaseScreen) {
			purchaseScreen = request;
			System.out.println("  store purchase screen opened, request code " + request.requestCode);
		}
		// Searches the content view for the first AdView; command 3 makes the banner print as
		// hidden, since any visibility other than VISIBLE counts as hidden.
		AdView banner = find((ViewGroup) game.findViewById(android.R.id.content));
		String shown = banner == null ? "no banner" : "banner " + banner.getLayoutParams().width + "x"
				+ banner.getLayoutParams().height + " px, " + (banner.getVisibility() == View.VISIBLE ? "visible" : "hidden");
		if (!shown.equals(bannerShown)) System.out.println("  " + (bannerShown = shown));
	}

	/**
	 * Depth-first search in child order, returning the first AdView found or null when there is
	 * none.
	 */
	static AdView find(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof AdView) return (AdView) child;
			if (child instanceof ViewGroup && find((ViewGroup) child) != null) return find((ViewGroup) child);
		}
		return null;
	}

	/** The mediation SDK's side of the Unity Ads adapter; what came before an event prints first. */
	class Mediation implements CustomEventInterstitialListener {
		void heard(String event) {
			// This report may run in the middle of call(), which is fine: the counters and
			// last-seen fields move on, so call's later report does not print the same things
			// again.
			report();
			System.out.println("  mediation: " + event);
		}

		public void onAdLoaded() { heard("onAdLoaded"); }
		public void onAdFailedToLoad(int errorCode) { heard("onAdFailedToLoad " + errorCode); }
		public void onAdOpened() { heard("onAdOpened"); }
		public void onAdClosed() { heard("onAdClosed"); }
	}
}
