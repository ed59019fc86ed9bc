/*
 * Drives AdActivity.AdvHandler by command number against a Robolectric activity and checks the
 * effect of each. Command 0 builds the banner overlay and initializes the ad networks, 2 and 5
 * show a banner, 3 and 4 hide and show it, and 1 removes it. Command 6 sets low-profile mode, 7
 * records the application context, 8 shows an interstitial, and other numbers do nothing.
 * AdActivity keeps its state in static fields, so setUp resets adEnabled, adView and variety
 * before each test and clears the sent Unity messages.
 */
package fi.Zalvilix.SpinTops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.inmobi.commons.InMobi;
import com.jirbo.adcolony.AdColony;
import com.millennialmedia.android.MMSDK;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {
	Activity activity;
	int loads;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		PackageInfo playServices = new PackageInfo();
		playServices.packageName = "com.google.android.gms";
		shadowOf(activity.getPackageManager()).installPackage(playServices);
		UnityPlayer.sentMessages.clear();
		AdActivity.adEnabled = false;
		AdActivity.adView = null;
		// With variety at 1, the large-screen test expects its first banner to be FULL_BANNER.
		AdActivity.variety = 1;
	}

	/**
	 * Runs a command without idling; the lifecycle test needs this so it can attach its listener
	 * before the banner load runs.
	 */
	void send(int functionCall) {
		AdActivity.AdvHandler(functionCall, activity, "ca-app-pub-test/banner", 0, LinearLayout.HORIZONTAL,
				Gravity.TOP, Gravity.LEFT, true, 1, 0, 2);
	}

	/**
	 * Gives the command two seconds of main-looper time, so delayed work has run before the
	 * asserts.
	 */
	void command(int functionCall) {
		send(functionCall);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	ViewGroup content() {
		return (ViewGroup) activity.findViewById(android.R.id.content);
	}

	@Test
	public void bannerIsBuiltHiddenShownAndRemoved() {
		command(0);
		assertTrue(MMSDK.initialized && InMobi.initialized);
		command(2);
		LinearLayout overlay = (LinearLayout) content().getChildAt(content().getChildCount() - 1);
		assertSame(AdActivity.adView, overlay.getChildAt(0));
		assertSame(AdSize.BANNER, AdActivity.adSize);
		// Robolectric's default density is mdpi, where one dp is one pixel, so the 320 dp BANNER
		// is 320 px wide.
		assertEquals(320, AdActivity.adView.getLayoutParams().width);
		command(3);
		assertEquals(View.GONE, AdActivity.adView.getVisibility());
		command(4);
		assertEquals(View.VISIBLE, AdActivity.adView.getVisibility());
		command(1);
		assertEquals(0, overlay.getChildCount());
	}

	@Test
	@Config(qualifiers = "w1280dp-h800dp")
	public void largeScreenTakesBannerSizesInTurn() {
		command(0);
		// Trace: the first command 2 gives FULL_BANNER and the second gives BANNER. Command 5 then
		// gives LEADERBOARD, 90 px tall at mdpi, and the next 5 comes back round to FULL_BANNER.
		AdSize[] sizes = { AdSize.FULL_BANNER, AdSize.BANNER }; // commands 2 and 5 share the turn
		for (AdSize size : sizes) {
			command(2);
			assertSame(size, AdActivity.adSize);
			command(1);
		}
		command(5);
		assertSame(AdSize.LEADERBOARD, AdActivity.adSize);
		assertEquals(90, AdActivity.adView.getLayoutParams().height);
		command(1);
		command(5);
		assertSame(AdSize.FULL_BANNER, AdActivity.adSize);
	}

	@Test
	public void leaderboardOnSmallScreenIsBanner() {
		command(0);
		command(5);
		assertSame(AdSize.BANNER, AdActivity.adSize);
	}

	@Test
	public void lowProfileContextOnlyAndUnknownCommands() {
		// The child count is taken first, so the check after command 42 shows that no view was
		// added; none of commands 6, 7 and 42 may start an activity or send a Unity message.
		int children = content().getChildCount();
		command(6);
		assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LOW_PROFILE) != 0);
		command(7);
		assertSame(activity.getApplicationContext(), AdActivity.useContext);
		command(42);
		assertEquals(children, content().getChildCount());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(UnityPlayer.sentMessages.isEmpty());
	}

	@Test
	public void interstitialIsShownOnceLoaded() {
		command(8);
		// The expected id is the fixed placeholder and not the banner id that send passes to
		// command 8.
		assertEquals("YOUR_ADMOB_INTERSTITIAL_UNIT_ID", shadowOf(activity).getNextStartedActivity().getStringExtra("adUnitId"));
	}

	@Test
	public void adColonyRewardSendsEightyToOneFortyNineOrTwoHundred() {
		command(7);
		for (int i = 0; i < 30; i++) {
			assertTrue(AdColony.finishV4VCVideo(true));
			String exp = UnityPlayer.sentMessages.get(i)[2];
			assertTrue(exp, Integer.parseInt(exp) >= 80 && Integer.parseInt(exp) <= 149 || exp.equals("200"));
			assertEquals("+" + exp + "Exp Earned!", ShadowToast.getTextOfLatestToast());
		}
		AdColony.finishV4VCVideo(false);
		assertEquals(30, UnityPlayer.sentMessages.size());
	}

	@Test
	public void lifecyclePausesAndResumesTheBanner() {
		// A bare instance, used only for its lifecycle methods, which act on the static banner;
		// pausing and resuming before any banner exists must not throw.
		AdActivity host = new AdActivity();
		host.onPause(); // before any banner
		host.onResume();
		command(0);
		send(2);
		AdActivity.adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				loads++;
			}
		});
		// While paused, idling must not load the banner; onResume makes the load happen at once,
		// with no idle in between.
		host.onPause();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, loads);
		host.onResume();
		assertEquals(1, loads);
	}
}
