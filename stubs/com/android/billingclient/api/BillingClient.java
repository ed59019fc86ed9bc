// Stand-in for the Play Billing Library's BillingClient and the store behind it (neither is here).
// The store keeps the purchases made on this device and answers unpaid: a purchase flow ends
// USER_CANCELED unless a test's own call to setPlayerPays(true) makes the player pay. Answers reach
// the listeners on the main looper, as the library's do. Response codes keep their real values.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class BillingClient {
	public interface BillingResponseCode {
		int OK = 0;
		int USER_CANCELED = 1;
		int BILLING_UNAVAILABLE = 3;
		int ITEM_UNAVAILABLE = 4;
		int ERROR = 6;
		int ITEM_ALREADY_OWNED = 7;
	}

	public interface ProductType {
		String INAPP = "inapp";
	}

	private static final List<Purchase> storePurchases = new ArrayList<Purchase>();
	private static boolean playerPays;

	/** Whether the player pays in the purchase flows that follow; the store starts unpaid. */
	public static void setPlayerPays(boolean pays) {
		playerPays = pays;
	}

	private final PurchasesUpdatedListener purchasesUpdatedListener;
	private boolean ready;

	private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
		this.purchasesUpdatedListener = purchasesUpdatedListener;
	}

	/**
	 * The context is ignored here; the library's builder needs it to reach the Play Store's
	 * billing service.
	 */
	public static Builder newBuilder(Context context) {
		return new Builder();
	}

	private static void later(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}

	private static BillingResult result(int responseCode) {
		return new BillingResult(responseCode, "");
	}

	private static boolean owns(String productId) {
		for (Purchase purchase : storePurchases)
			if (purchase.getProducts().contains(productId)) return true;
		return false;
	}

	public boolean isReady() {
		return ready;
	}

	public void startConnection(final BillingClientStateListener listener) {
		later(new Runnable() {
			@Override
			public void run() {
				// Setup always finishes with OK here, whereas the library reports a failure code
				// such as BILLING_UNAVAILABLE when billing can't be reached.
				ready = true;
				listener.onBillingSetupFinished(result(BillingResponseCode.OK));
			}
		});
	}

	public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener listener) {
		final List<ProductDetails> details = new ArrayList<ProductDetails>();
		for (QueryProductDetailsParams.Product product : params.productList)
			if (ProductType.INAPP.equals(product.productType)) details.add(new ProductDetails(product.productId));
		later(new Runnable() {
			@Override
			public void run() {
				listener.onProductDetailsResponse(result(BillingResponseCode.OK), details);
			}
		});
	}

	public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener listener) {
		final List<Purchase> purchases = ProductType.INAPP.equals(params.productType)
				? new ArrayList<Purchase>(storePurchases) : new ArrayList<Purchase>();
		later(new Runnable() {
			@Override
			public void run() {
				listener.onQueryPurchasesResponse(result(BillingResponseCode.OK), purchases);
			}
		});
	}

	public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
		for (Purchase purchase : storePurchases)
			if (purchase.getPurchaseToken().equals(params.purchaseToken)) purchase.acknowledged = true;
		later(new Runnable() {
			@Override
			public void run() {
				listener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK));
			}
		});
	}

	public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
		final String productId = params.productDetailsParamsList.get(0).productDetails.getProductId();
		final boolean pays = playerPays;
		later(new Runnable() {
			@Override
			public void run() {
				if (owns(productId)) {
					purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.ITEM_ALREADY_OWNED), null);
				} else if (!pays) {
					purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.USER_CANCELED), null);
				} else {
					Purchase purchase = new Purchase(productId, UUID.randomUUID().toString());
					storePurchases.add(purchase);
					purchasesUpdatedListener.onPurchasesUpdated(result(BillingResponseCode.OK),
							Collections.singletonList(purchase));
				}
			}
		});
		// Always returns OK here, even before startConnection has finished; the library returns an
		// error result when the client isn't ready.
		return result(BillingResponseCode.OK);
	}

	public static class Builder {
		private PurchasesUpdatedListener listener;

		public Builder setListener(PurchasesUpdatedListener listener) {
			this.listener = listener;
			return this;
		}

		public Builder enablePendingPurchases() {
			return this;
		}

		public BillingClient build() {
			return new BillingClient(listener);
		}
	}
}
