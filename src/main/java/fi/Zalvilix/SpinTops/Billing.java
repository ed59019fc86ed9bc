/*
 * Connects a Unity game to Google Play Billing for one in-app product, "spintops.full".
 * initializeBilling builds a single static BillingClient and starts its connection, and once setup
 * reports OK it queries product details and the purchases already owned. Purchases from that query
 * and from completed purchase flows both pass through handlePurchases, which acknowledges new ones
 * and tells the Unity object "MessageHandler" whether the product is owned ("1") or not ("0").
 * Every public method first checks that the shared client exists and is ready; fetchPurchases
 * otherwise does nothing, and the other three start initializeBilling instead of doing their work.
 */
package fi.Zalvilix.SpinTops;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Billing {

		/**
		 * Asks for owned INAPP purchases asynchronously. Only an OK result with a non-null list
		 * reaches handlePurchases; other codes are just logged. When the client is not ready,
		 * nothing happens and no message is sent to Unity.
		 */
		public static void fetchPurchases(final Activity activity) {
			if (billingClient != null && billingClient.isReady()) {
				billingClient.queryPurchasesAsync(
					QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
					new PurchasesResponseListener()
					{
						@Override
						public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchaseList) {
							switch (billingResult.getResponseCode()) {
								case BillingResponseCode.OK:
									if (purchaseList != null) {
										Log.d("S-T", "Process purchase list " + purchaseList);
										handlePurchases(purchaseList, activity);
									} else {
										Log.d("S-T", "Null purchase list returned from OK response!");
									}
									break;
								case BillingResponseCode.ERROR:
									Log.e("S-T", "onQueryPurchasesResponse: Error " + billingResult.getDebugMessage());
									break;
								default:
									Log.d("S-T", "onQueryPurchasesResponse: [" + billingResult.getResponseCode() + "]: " + billingResult.getDebugMessage());
									break;
							}

						}
					});
			}
		}

		/**
		 * Gathers the product IDs of purchases in the PURCHASED state and acknowledges any of them
		 * not yet acknowledged. Pending purchases are skipped, so they count as not owned. For
		 * example, one PENDING purchase of "spintops.full" leaves purchaseList empty and sends
		 * "0", and an empty input also sends "0". If the client is not ready, these purchases are
		 * dropped, initializeBilling runs, and Unity is not told anything.
		 */
		public static void handlePurchases(List<Purchase> purchases, final Activity activity) {
			if (billingClient != null && billingClient.isReady()) {

			// Acknowledgement results are ignored, so a failed acknowledge is neither retried nor
			// logged.
			AcknowledgePurchaseResponseListener purchaseListener = new AcknowledgePurchaseResponseListener() {
				@Override
				public void onAcknowledgePurchaseResponse(final BillingResult billingResult) {
					// NOP
				}
			};

			List<String> purchaseList = new ArrayList<>();
			for (Purchase purchase : purchases) {
				if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
					for (String productId : purchase.getProducts()) {
						purchaseList.add(productId);
					}
					if (!purchase.isAcknowledged()) {
						AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
						billingClient.acknowledgePurchase(acknowledgePurchaseParams, purchaseListener);
					}
				} 

			}
			Log.e("S-T", "Purchase list " + purchaseList);
			// UnitySendMessage is called from the UI thread. Billing callbacks can arrive on
			// another thread.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					if (purchaseList.contains("spintops.full")) {
						UnityPlayer.UnitySendMessage("MessageHandler", "PurchaseIap", "1");
					} else {
						UnityPlayer.UnitySendMessage("MessageHandler", "PurchaseIap", "0");
					}
				}
			});
			} else {
				initializeBilling(activity);
			}
		}

		/**
		 * Shared by every method. It is replaced each time initializeBilling builds a new client.
		 */
		private static BillingClient billingClient;
		/**
		 * Returns the current client at once if it is ready. Otherwise it builds and connects a
		 * new one and returns it while the connection may still be pending, so callers must not
		 * assume it is ready on return.
		 */
		public static BillingClient initializeBilling(final Activity activity) {

			if (billingClient != null && billingClient.isReady()) {
				return billingClient;
			}

			// Receives results of purchase flows started by launchBillingFlow. OK with a list
			// shows a thank-you toast and runs handlePurchases. ITEM_ALREADY_OWNED sends "1"
			// directly, without checking a purchase list. Every other code only shows a toast or
			// logs it, and Unity is not notified.
			PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener() {
				@Override
				public void onPurchasesUpdated(final BillingResult billingResult, final List<Purchase> purchases) {
					switch (billingResult.getResponseCode()) {
						case BillingResponseCode.OK:
							if (purchases != null) {
								Toast.makeText(activity, "Thank You!, You have purchased Spin-Tops+", Toast.LENGTH_SHORT).show();
								handlePurchases(purchases, activity);
							} else {
								Log.d("S-T", "Null Purchase List Returned from OK response!");
							}
							break;
						case BillingResponseCode.USER_CANCELED:
							Toast.makeText(activity, "Purchase Cancelled", Toast.LENGTH_SHORT).show();
							break;
						case BillingResponseCode.BILLING_UNAVAILABLE:
							Toast.makeText(activity, "In App Billing purchase failed.",
									Toast.LENGTH_SHORT).show();
							break;
						case BillingResponseCode.ITEM_UNAVAILABLE:
							Toast.makeText(activity, "Item not available for purchase.",
									Toast.LENGTH_SHORT).show();
							break;
							case BillingResponseCode.ERROR:
								Toast.makeText(activity, "In App Billing purchase failed.",
										Toast.LENGTH_SHORT).show();
								Log.e("S-T", "onPurchasesUpdated: Error " + billingResult.getDebugMessage());
								break;
						case BillingResponseCode.ITEM_ALREADY_OWNED:
							Toast.makeText(activity, "Already purchased",
									Toast.LENGTH_SHORT).show();
									UnityPlayer.UnitySendMessage("MessageHandler", "PurchaseIap", "1");
							break;
						default:
							Toast.makeText(activity, "In App Billing purchase failed.",
									Toast.LENGTH_SHORT).show();
							Log.d("S-T", "onPurchasesUpdated: ["+billingResult.getResponseCode()+"]: " + billingResult.getDebugMessage());
						break;
					}
				}};

			billingClient = BillingClient.newBuilder(activity)
					.setListener(purchasesUpdatedListener).enablePendingPurchases().build();

			// The connection is asynchronous. Both follow-up queries run only after setup reports
			// OK, and each checks readiness again itself.
			billingClient.startConnection(new BillingClientStateListener() {
				@Override
				public void onBillingSetupFinished(final BillingResult billingResult) {	
					Log.e("S-T", "BillingSetupFinished: " + billingResult.getResponseCode());
					if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
						queryProductDetails(activity);
						fetchPurchases(activity);
					}
				}

				@Override
				public void onBillingServiceDisconnected() {
					Log.d("S-T", "onBillingServiceDisconnected");
					// The flag makes this handler start initializeBilling only once, because no
					// code here sets it back to false.
					if (!reconnecting) {
						reconnecting = true;
						// reconnect if disconnected
						initializeBilling(activity);
					}
					billingClient = null;
				}
			});

			return billingClient;
		}
    private static boolean reconnecting = false;


	/**
	 * Looks up the details of "spintops.full" and launches the purchase flow for the matching
	 * entry. The outcome arrives later in the listener built by initializeBilling, not here. If
	 * the client is not ready, the call only initializes, and no purchase is started until it is
	 * called again.
	 */
	public static void initiatePurchase(Activity activity) {
		if (billingClient != null && billingClient.isReady()) {
			List<QueryProductDetailsParams.Product> productDetailsList = Arrays.asList(
					QueryProductDetailsParams.Product.newBuilder()
							.setProductId("spintops.full")
							.setProductType(BillingClient.ProductType.INAPP)
							.build()
			);

			QueryProductDetailsParams queryProductDetailsParams =
					QueryProductDetailsParams.newBuilder()
							.setProductList(productDetailsList)
							.build();

			billingClient.queryProductDetailsAsync(
					queryProductDetailsParams,
					new ProductDetailsResponseListener() {
						@Override
						public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
							// A failure toast appears in three cases: the query does not return
							// OK, the returned list has no "spintops.full" entry, or
							// launchBillingFlow itself returns a non-OK code.
							if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
								Toast.makeText(activity, "Failed to initiate purchase.", Toast.LENGTH_SHORT).show();
								} else {
									for (ProductDetails prodDetails : productDetailsList) {
										if (prodDetails.getProductId().equals("spintops.full")) {
											List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = Arrays.asList(
												BillingFlowParams.ProductDetailsParams.newBuilder()
													.setProductDetails(prodDetails)
													.build()
											);
		
											BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
												.setProductDetailsParamsList(productDetailsParamsList)
												.build();
											// Launch the billing flow
											BillingResult result = billingClient.launchBillingFlow(activity, billingFlowParams);
												if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
													Toast.makeText(activity, "Failed to initiate purchase.", Toast.LENGTH_SHORT).show();
												}
												// Returning here keeps the toast after the loop for
												// the case where no matching product was found.
												return;
										}
									}
									Toast.makeText(activity, "Failed to initiate purchase.", Toast.LENGTH_SHORT).show();
								}
						}
					}
			);
		} else {
			initializeBilling(activity);
		}	
	}

	/**
	 * Only logs the IDs that come back. No product details are stored for later use, and
	 * initiatePurchase runs its own query.
	 */
	public static void queryProductDetails(Activity activity) {
		if (billingClient != null && billingClient.isReady()) {
			QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
	                                .setProductList(Arrays.asList(
					QueryProductDetailsParams.Product.newBuilder()
							.setProductId("spintops.full")
							.setProductType(BillingClient.ProductType.INAPP)
							.build()
							))
							.build();

			billingClient.queryProductDetailsAsync(queryProductDetailsParams, new ProductDetailsResponseListener() {
                		@Override
                		public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
				if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
					Log.e("S-T", "Failed to query product details");
					return;
				}
				Log.d("S-T", "Product details fetched");
                		for (ProductDetails productDetails : productDetailsList) {
				    String productId = productDetails.getProductId();
				    Log.e("S-T", productId);
                		    }
                		}
        		});

		} else {
			initializeBilling(activity);
		}
	}
}
