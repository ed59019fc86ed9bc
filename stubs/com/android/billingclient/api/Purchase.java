// Stand-in for the Play Billing Library's Purchase: one bought in-app product, with its token.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {
	public interface PurchaseState {
		int PURCHASED = 1;
	}

	private final String productId;
	private final String purchaseToken;
	boolean acknowledged;

	Purchase(String productId, String purchaseToken) {
		this.productId = productId;
		this.purchaseToken = purchaseToken;
	}

	public int getPurchaseState() {
		return PurchaseState.PURCHASED;
	}

	public List<String> getProducts() {
		return Collections.singletonList(productId);
	}

	public boolean isAcknowledged() {
		return acknowledged;
	}

	public String getPurchaseToken() {
		return purchaseToken;
	}
}
