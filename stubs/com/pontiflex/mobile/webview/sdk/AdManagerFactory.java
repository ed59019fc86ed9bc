// Stand-in for the Pontiflex SDK (its ad screens and server are not here). There is one manager per
// application, holding one config whose settings last. The user's registration is kept in the
// application's SharedPreferences REGISTRATION_PREFS, as a non-empty REGISTRATION_EMAIL. showAd starts
// the SDK's ad screen as an activity intent, ACTION_SHOW_AD, whose extras carry the config.
package com.pontiflex.mobile.webview.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Map;
import java.util.WeakHashMap;

public class AdManagerFactory {
	public static final String REGISTRATION_PREFS = "pontiflex_registration";
	public static final String REGISTRATION_EMAIL = "email";
	public static final String ACTION_SHOW_AD = "com.pontiflex.mobile.webview.sdk.SHOW_AD";

	private static final Map<Application, IAdManager> managers = new WeakHashMap<Application, IAdManager>();

	public static IAdManager createInstance(Application application) {
		IAdManager manager = managers.get(application);
		if (manager == null) {
			manager = new AdManager(application);
			managers.put(application, manager);
		}
		return manager;
	}

	private static class AdConfig implements IAdConfig {
		boolean withSingleOffer = true;
		IAdManager.RegistrationMode registrationMode = IAdManager.RegistrationMode.RegistrationAtLaunch;
		int launchInterval;

		@Override
		public void setWithSingleOffer(boolean withSingleOffer) {
			this.withSingleOffer = withSingleOffer;
		}

		@Override
		public void setRegistrationMode(IAdManager.RegistrationMode registrationMode) {
			this.registrationMode = registrationMode;
		}

		@Override
		public void setLaunchInterval(int launchInterval) {
			this.launchInterval = launchInterval;
		}
	}

	private static class AdManager implements IAdManager {
		private final Application application;
		private final AdConfig config = new AdConfig();

		AdManager(Application application) {
			this.application = application;
		}

		private SharedPreferences registration() {
			return application.getSharedPreferences(REGISTRATION_PREFS, Context.MODE_PRIVATE);
		}

		@Override
		public IAdConfig getAdConfig() {
			return config;
		}

		@Override
		public boolean hasValidRegistrationData() {
			String email = registration().getString(REGISTRATION_EMAIL, "");
			return email.length() > 0;
		}

		@Override
		public void showAd(IAdConfig adConfig) {
			AdConfig shown = (AdConfig) adConfig;
			application.startActivity(new Intent(ACTION_SHOW_AD)
					.putExtra("withSingleOffer", shown.withSingleOffer)
					.putExtra("registrationMode", shown.registrationMode.name())
					.putExtra("launchInterval", shown.launchInterval)
					.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}

		@Override
		public void clearRegistrationStorage() {
			registration().edit().clear().commit();
		}
	}
}
