// Stand-in for the Play Billing Library's ProductDetailsResponseListener: hears the details of the products asked about.
package com.android.billingclient.api;

import java.util.List;

public interface ProductDetailsResponseListener {
	void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList);
}
