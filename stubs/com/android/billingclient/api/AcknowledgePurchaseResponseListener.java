// Stand-in for the Play Billing Library's AcknowledgePurchaseResponseListener: hears whether a purchase was acknowledged.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
	void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
