// Stand-in for the Play Billing Library's ProductDetails: the store's record of one product.
package com.android.billingclient.api;

public class ProductDetails {
	private final String productId;

	ProductDetails(String productId) {
		this.productId = productId;
	}

	public String getProductId() {
		return productId;
	}
}
