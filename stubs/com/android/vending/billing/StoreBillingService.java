// Stand-in for the store's in-app billing service, version 3 (the store app is not here). Whoever
// installs it gives its catalog, SKU to price, as the store's console would. It answers unpaid: a SKU
// is owned only after a test's own call to own(sku).
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreBillingService extends IInAppBillingService.Stub {
	/** The action of the store's purchase screen, which getBuyIntent's BUY_INTENT opens. */
	public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
	static final int RESULT_OK = 0, RESULT_ITEM_UNAVAILABLE = 4, RESULT_ITEM_ALREADY_OWNED = 7;

	private final Context context;
	private final Map<String, String> catalog;
	private final Set<String> owned = new LinkedHashSet<String>();

	public StoreBillingService(Context context, Map<String, String> catalog) {
		this.context = context;
		this.catalog = catalog;
	}

	/** The player has bought sku. */
	public void own(String sku) {
		owned.add(sku);
	}

	private static Bundle response(int code) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", code);
		return bundle;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<String>();
		for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
			if (!catalog.containsKey(sku)) continue;
			try {
				details.add(new JSONObject().put("productId", sku).put("type", type)
						.put("price", catalog.get(sku)).toString());
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		Bundle bundle = response(RESULT_OK);
		bundle.putStringArrayList("DETAILS_LIST", details);
		return bundle;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		if (owned.contains(sku)) return response(RESULT_ITEM_ALREADY_OWNED);
		if (!catalog.containsKey(sku)) return response(RESULT_ITEM_UNAVAILABLE);
		Intent purchase = new Intent(ACTION_PURCHASE).putExtra("sku", sku).putExtra("developerPayload", developerPayload);
		Bundle bundle = response(RESULT_OK);
		bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, purchase, PendingIntent.FLAG_IMMUTABLE));
		return bundle;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle bundle = response(RESULT_OK);
		bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>(owned));
		return bundle;
	}
}
