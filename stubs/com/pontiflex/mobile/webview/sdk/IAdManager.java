// Stand-in for the Pontiflex SDK's ad manager: its config, the user's registration, and its ad screen.
package com.pontiflex.mobile.webview.sdk;

public interface IAdManager {
	enum RegistrationMode { RegistrationAtLaunch, RegistrationAfterIntervalInLaunches }

	IAdConfig getAdConfig();

	boolean hasValidRegistrationData();

	void showAd(IAdConfig adConfig);

	void clearRegistrationStorage();
}
