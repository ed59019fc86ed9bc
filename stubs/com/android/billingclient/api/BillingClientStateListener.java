// Stand-in for the Play Billing Library's BillingClientStateListener: hears the connection's state.
package com.android.billingclient.api;

public interface BillingClientStateListener {
	void onBillingSetupFinished(BillingResult billingResult);

	void onBillingServiceDisconnected();
}
