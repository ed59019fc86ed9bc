// Stand-in for the Pontiflex SDK's ad configuration: which screen an ad shows and when to register.
package com.pontiflex.mobile.webview.sdk;

public interface IAdConfig {
	void setWithSingleOffer(boolean withSingleOffer);

	void setRegistrationMode(IAdManager.RegistrationMode registrationMode);

	void setLaunchInterval(int launchInterval);
}
