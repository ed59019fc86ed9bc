package fi.Zalvilix.SpinTops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdSize;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PluginActivityTest {
	Activity activity;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.sentMessages.clear();
		PluginActivity.adEnabled = false;
		PluginActivity.adView = null;
		PluginActivity.variety = 1;
	}

	void command(int functionCall) {
		PluginActivity.AdvHandler(functionCall, activity, "ca-app-pub-test/banner", 0, LinearLayout.VERTICAL,
				Gravity.BOTTOM, Gravity.CENTER_HORIZONTAL, true, 0, 0, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void bannerIsBuiltHiddenShownAndRemoved() {
		command(0);
		command(2);
		ViewGroup overlay = (ViewGroup) activity.findViewById(android.R.id.content);
		LinearLayout layout = (LinearLayout) overlay.getChildAt(overlay.getChildCount() - 1);
		assertSame(PluginActivity.adView, layout.getChildAt(0));
		assertSame(AdSize.BANNER, PluginActivity.adSize);
		assertEquals(320, layout.getChildAt(0).getLayoutParams().width);
		assertEquals(50, layout.getChildAt(0).getLayoutParams().height);
		assertEquals(View.VISIBLE, PluginActivity.adView.getVisibility());
		command(3);
		assertEquals(View.GONE, PluginActivity.adView.getVisibility());
		command(4);
		assertEquals(View.VISIBLE, PluginActivity.adView.getVisibility());
		command(1);
		assertEquals(0, layout.getChildCount());
	}
}
