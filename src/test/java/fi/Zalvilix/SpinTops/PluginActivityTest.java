/*
 * Checks PluginActivity through its AdvHandler commands and its direct methods. It covers the
 * banner overlay's building, sizing, refresh and removal, the pre-roll and preloaded interstitials
 * with their AdLoaded and RewardedAdLoaded messages, and AdColony Exp rewards. It also covers the
 * store commands 9 to 13 against a StoreBillingService bound to the store's bind intent, sharing,
 * and the lifecycle. PluginActivity keeps its banner and flags in static fields, so setUp resets
 * adEnabled, adView and variety and clears UnityPlayer.sentMessages before each test. command
 * always passes a vertical, bottom-centred layout and then advances the main looper two seconds.
 */
package fi.Zalvilix.SpinTops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.vending.billing.StoreBillingService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.jirbo.adcolony.AdColony;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PluginActivityTest {
	Activity activity;
	int loads;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		PackageInfo playServices = new PackageInfo();
		playServices.packageName = "com.google.android.gms";
		shadowOf(activity.getPackageManager()).installPackage(playServices);
		UnityPlayer.sentMessages.clear();
		PluginActivity.adEnabled = false;
		PluginActivity.adView = null;
		PluginActivity.variety = 1;
	}

	void command(int functionCall, String pubId) {
		PluginActivity.AdvHandler(functionCall, activity, pubId, 0, LinearLayout.VERTICAL,
				Gravity.BOTTOM, Gravity.CENTER_HORIZONTAL, true, 0, 1, 0);
		idle();
	}

	void command(int functionCall) {
		command(functionCall, "ca-app-pub-test/banner");
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	/**
	 * Takes the overlay to be the content view's last child, the one that command 0 added.
	 */
	LinearLayout overlay() {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		return (LinearLayout) content.getChildAt(content.getChildCount() - 1);
	}

	/**
	 * Counts successful banner loads; tests set it after command 2, so the initial load isn't
	 * counted.
	 */
	void countLoads() {
		PluginActivity.adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				loads++;
			}
		});
	}

	/**
	 * Messages are appended in the order they were sent, so the last element is the newest; an
	 * empty list throws.
	 */
	static String[] lastMessage() {
		return UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void bannerIsBuiltHiddenShownAndRemoved() {
		command(0);
		command(2);
		LinearLayout overlay = overlay();
		assertSame(PluginActivity.adView, overlay.getChildAt(0));
		assertSame(AdSize.BANNER, PluginActivity.adSize);
		assertEquals(640, PluginActivity.adView.getLayoutParams().width);
		assertEquals(100, PluginActivity.adView.getLayoutParams().height);
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, overlay.getGravity());
		command(3);
		assertEquals(View.GONE, PluginActivity.adView.getVisibility());
		command(4);
		assertEquals(View.VISIBLE, PluginActivity.adView.getVisibility());
		command(1);
		assertEquals(0, overlay.getChildCount());
		// Besides emptying the overlay, command 1 clears adEnabled.
		assertFalse(PluginActivity.adEnabled);
	}

	@Test
	@Config(qualifiers = "w1280dp-h800dp")
	public void largeScreenTakesBannerSizesInTurn() {
		command(0);
		// Trace: command 2 gives FULL_BANNER and then BANNER, command 5 gives LEADERBOARD (728 px
		// wide at the default mdpi), and the next 5 gives FULL_BANNER, which is 60 px tall.
		AdSize[] sizes = { AdSize.FULL_BANNER, AdSize.BANNER }; // commands 2 and 5 share the turn
		for (AdSize size : sizes) {
			command(2);
			assertSame(size, PluginActivity.adSize);
			command(1);
		}
		command(5);
		assertSame(AdSize.LEADERBOARD, PluginActivity.adSize);
		assertEquals(728, PluginActivity.adView.getLayoutParams().width);
		command(1);
		command(5);
		assertSame(AdSize.FULL_BANNER, PluginActivity.adSize);
		assertEquals(60, PluginActivity.adView.getLayoutParams().height);
	}

	@Test
	public void leaderboardOnSmallScreenIsBanner() {
		command(0);
		command(5);
		assertSame(AdSize.BANNER, PluginActivity.adSize);
		assertSame(PluginActivity.adView, overlay().getChildAt(0));
	}

	@Test
	public void refreshAdLoadsTheBannerAgain() {
		command(0);
		command(2);
		countLoads();
		// Idles after RefreshAd so the new load runs and is counted exactly once.
		PluginActivity.RefreshAd(activity);
		idle();
		assertEquals(1, loads);
	}

	@Test
	public void prerollInterstitialIsShownOnceLoadedEvenWithoutId() {
		command(8, "ca-app-pub-test/preroll");
		assertEquals("ca-app-pub-test/preroll", shadowOf(activity).getNextStartedActivity().getStringExtra("adUnitId"));
		// With an empty id the interstitial is still shown, under the fixed placeholder id
		// YOUR_ADMOB_AD_UNIT_ID.
		command(8, "");
		Intent shown = shadowOf(activity).getNextStartedActivity();
		assertEquals(InterstitialAd.ACTION_SHOW, shown.getAction());
		assertEquals("YOUR_ADMOB_AD_UNIT_ID", shown.getStringExtra("adUnitId"));
	}

	@Test
	public void preloadedInterstitialsAreAnnouncedAndShownAsAsked() {
		// Both loads must succeed, each announced with 1, with the plain one at index 0 and the
		// rewarded one last. Show true must start the rewarded ad and false the plain one, each
		// once, and nothing more may be started.
		PluginActivity.PreloadInterstitial(activity, "plain");
		PluginActivity.PreloadRewardedInterstitial(activity, "rewarded");
		idle();
		assertEquals("AdLoaded 1", UnityPlayer.sentMessages.get(0)[1] + " " + UnityPlayer.sentMessages.get(0)[2]);
		assertEquals("RewardedAdLoaded 1", lastMessage()[1] + " " + lastMessage()[2]);
		PluginActivity.ShowPreloadedInterstitial(activity, true);
		assertEquals("rewarded", shadowOf(activity).getNextStartedActivity().getStringExtra("adUnitId"));
		PluginActivity.ShowPreloadedInterstitial(activity, false);
		assertEquals("plain", shadowOf(activity).getNextStartedActivity().getStringExtra("adUnitId"));
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void failedPreloadsAreAnnouncedAndMayBeTriedAgain() {
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// With no active network both preloads fail and are announced with 0, at indexes 0 and 1.
		// Restoring the saved NetworkInfo lets the retry succeed, so the plain success lands at
		// index 2 and the rewarded one at index 3.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		PluginActivity.PreloadInterstitial(activity, "plain");
		PluginActivity.PreloadRewardedInterstitial(activity, "rewarded");
		idle();
		assertEquals("RewardedAdLoaded 0", lastMessage()[1] + " " + lastMessage()[2]);
		assertEquals("AdLoaded 0", UnityPlayer.sentMessages.get(0)[1] + " " + UnityPlayer.sentMessages.get(0)[2]);
		shadowOf(connectivity).setActiveNetworkInfo(network);
		PluginActivity.PreloadInterstitial(activity, "plain");
		PluginActivity.PreloadRewardedInterstitial(activity, "rewarded");
		idle();
		assertEquals("AdLoaded 1", UnityPlayer.sentMessages.get(2)[1] + " " + UnityPlayer.sentMessages.get(2)[2]);
		assertEquals("RewardedAdLoaded 1", lastMessage()[1] + " " + lastMessage()[2]);
	}

	@Test
	public void adColonyRewardSendsExpOnlyOnSuccess() {
		command(7);
		for (int i = 0; i < 30; i++) {
			assertTrue(AdColony.finishV4VCVideo(true));
			assertEquals("SetExp", lastMessage()[1]);
			int exp = Integer.parseInt(lastMessage()[2]);
			// Here the reward range is 120 to 179 or 230 to 264. The unfinished 31st video adds
			// neither a message nor a toast, so both counts stay at 30.
			assertTrue(lastMessage()[2], exp >= 120 && exp <= 179 || exp >= 230 && exp <= 264);
			assertEquals("+" + exp + "Exp Earned!", ShadowToast.getTextOfLatestToast());
		}
		AdColony.finishV4VCVideo(false);
		assertEquals(30, UnityPlayer.sentMessages.size());
		assertEquals(30, ShadowToast.shownToastCount());
	}

	/**
	 * Binds to the store's intent are answered with a StoreBillingService whose catalog holds
	 * spintops.full at 0,99 €; it is returned so a test can mark the product owned.
	 */
	StoreBillingService installStore() {
		StoreBillingService store = new StoreBillingService(activity, Collections.singletonMap("spintops.full", "0,99 €"));
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "InAppBillingService"), store);
		return store;
	}

	@Test
	public void storeBillingReportsPricesPurchasesAndOwnership() {
		StoreBillingService store = installStore();
		command(7);
		command(9);
		// Command 9 connects and reports PurchaseIap 0, since nothing is owned yet.
		assertEquals("PurchaseIap 0", lastMessage()[1] + " " + lastMessage()[2]);
		command(11);
		assertEquals("GetPrice 0,99 €", lastMessage()[1] + " " + lastMessage()[2]);
		assertEquals("0,99 €", ShadowToast.getTextOfLatestToast());
		command(12);
		// The first command 12 opens the store's purchase screen through an IntentSender with
		// request code 1001. After own(), a second 12 toasts Already purchased instead, and 13
		// reports ownership as PurchaseIap 1.
		assertEquals(1001, shadowOf(activity).getLastIntentSenderRequest().requestCode);
		store.own("spintops.full");
		command(12);
		assertEquals("Already purchased", ShadowToast.getTextOfLatestToast());
		command(13);
		assertEquals("PurchaseIap 1", lastMessage()[1] + " " + lastMessage()[2]);
		command(10);
		// Command 10 must unbind the same connection object that command 9 bound, which is kept in
		// the static PluginActivity.mServiceConn.
		assertTrue(shadowOf(activity.getApplication()).getUnboundServiceConnections().contains(PluginActivity.mServiceConn));
	}

	@Test
	public void shareOpensAChooserForTheMessage() {
		PluginActivity.Share(activity);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Share Spin-Tops!", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
		assertEquals("Spin-Tops - free Android game", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=fi.Zalvilix.SpinTops"));
	}

	@Test
	public void lifecyclePausesResumesTheBannerAndUnbindsTheStore() {
		// A bare instance, used only for its lifecycle callbacks; the banner and store connection
		// they act on are static.
		PluginActivity plugin = new PluginActivity();
		installStore();
		command(0);
		command(2);
		command(9);
		countLoads();
		// While paused, RefreshAd loads nothing even after idling. onResume runs the load at once,
		// and onDestroy unbinds the connection that command 9 made.
		plugin.onPause();
		PluginActivity.RefreshAd(activity);
		idle();
		assertEquals(0, loads);
		plugin.onResume();
		assertEquals(1, loads);
		plugin.onDestroy();
		assertTrue(shadowOf(activity.getApplication()).getUnboundServiceConnections().contains(PluginActivity.mServiceConn));
	}
}
