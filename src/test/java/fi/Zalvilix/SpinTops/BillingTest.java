/*
 * Runs the full-game purchase through Billing against BillingClient, whose store cancels each
 * purchase flow until setPlayerPays(true). step runs one call and idles the main looper so the
 * client's posted answers arrive. It then checks the latest toast, and the first Unity message
 * sent during the call as method and argument (for example PurchaseIap 0), or null when none was
 * sent.
 */
package fi.Zalvilix.SpinTops;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.unity3d.player.UnityPlayer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {
	Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	List<Purchase> purchases;

	void step(Runnable call, String toast, String purchaseIap) {
		int sent = UnityPlayer.sentMessages.size();
		call.run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		String[] last = UnityPlayer.sentMessages.size() > sent ? UnityPlayer.sentMessages.get(sent) : null;
		assertEquals(purchaseIap, last == null ? null : last[1] + " " + last[2]);
	}

	@Test
	public void unpaidThenPaidPurchaseOfTheFullGame() {
		step(() -> Billing.initiatePurchase(activity), null, "PurchaseIap 0"); // not connected yet: connects
		// Billing is connected now, so the flow runs; the unpaid store cancels it, which gives a
		// toast and no message.
		step(() -> Billing.initiatePurchase(activity), "Purchase Cancelled", null);
		BillingClient.setPlayerPays(true);
		step(() -> Billing.initiatePurchase(activity), "Thank You!, You have purchased Spin-Tops+", "PurchaseIap 1");
		// Asks the client that initializeBilling returns for the store's purchases, to see that
		// Billing acknowledged the purchase it just made.
		Billing.initializeBilling(activity).queryPurchasesAsync(
				QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build(),
				new PurchasesResponseListener() {
					public void onQueryPurchasesResponse(BillingResult result, List<Purchase> list) {
						purchases = list;
					}
				});
		shadowOf(Looper.getMainLooper()).idle();
		// The store holds exactly one purchase, and it is acknowledged.
		assertEquals(1, purchases.size());
		assertTrue(purchases.get(0).isAcknowledged());
		// A fourth call finds the product already owned: it toasts Already purchased and reports
		// PurchaseIap 1 again.
		step(() -> Billing.initiatePurchase(activity), "Already purchased", "PurchaseIap 1");
	}
}
