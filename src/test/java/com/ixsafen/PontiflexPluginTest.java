/*
 * Checks that PontiflexPlugin opens the ad screen as a single-offer registration screen until an
 * email is stored in the registration preferences, and as a multi-offer screen after that. It also
 * checks that a registration interval travels in the intent, and that clearing storage empties
 * those preferences. The plugin's calls take no activity, so setUp puts a fresh activity in
 * UnityPlayer.currentActivity before each test.
 */
package com.ixsafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.pontiflex.mobile.webview.sdk.AdManagerFactory;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PontiflexPluginTest {
	Activity activity;
	PontiflexPlugin plugin = new PontiflexPlugin();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UnityPlayer.currentActivity = activity;
	}

	SharedPreferences registration() {
		return activity.getApplication().getSharedPreferences(AdManagerFactory.REGISTRATION_PREFS, 0);
	}

	/**
	 * Runs the tasks posted to the main looper first, then takes the next activity started on the
	 * application and requires its action to be ACTION_SHOW_AD; if nothing was started, the null
	 * intent fails the test with a NullPointerException.
	 */
	Intent shown() {
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
		assertEquals(AdManagerFactory.ACTION_SHOW_AD, intent.getAction());
		return intent;
	}

	@Test
	public void registrationScreenUntilRegisteredThenMultiOffer() {
		plugin.startRegistrationOrMultiOfferActivity();
		assertTrue(shown().getBooleanExtra("withSingleOffer", false));
		// With an email stored the player counts as registered, so the second call opens the
		// multi-offer screen instead.
		registration().edit().putString(AdManagerFactory.REGISTRATION_EMAIL, "player@example.org").commit();
		plugin.startRegistrationOrMultiOfferActivity();
		assertFalse(shown().getBooleanExtra("withSingleOffer", true));
	}

	@Test
	public void multiOfferScreenAndRegistrationInterval() {
		plugin.setRegistrationInterval(5);
		plugin.startMultiOfferActivity();
		Intent intent = shown();
		assertFalse(intent.getBooleanExtra("withSingleOffer", true));
		assertEquals("RegistrationAfterIntervalInLaunches", intent.getStringExtra("registrationMode"));
		assertEquals(5, intent.getIntExtra("launchInterval", 0));
	}

	@Test
	public void clearRegistrationStorageRemovesTheRegistration() {
		registration().edit().putString(AdManagerFactory.REGISTRATION_EMAIL, "player@example.org").commit();
		plugin.clearRegistrationStorage();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(registration().getAll().isEmpty());
	}
}
