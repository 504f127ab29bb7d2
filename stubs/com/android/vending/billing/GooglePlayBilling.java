/* Stand-in for Google Play in-app billing: it answers unpaid (null) unless a test's own call sets
 * it paid; then a purchase answers the purchase data that Google Play hands back. */
package com.android.vending.billing;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class GooglePlayBilling {
	private static boolean paid = false;
	private static int orders = 0;

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static String purchase(Context context, String sku, String payload) throws JSONException {
		if (!paid) {
			return null;
		}
		JSONObject purchase = new JSONObject();
		purchase.put("orderId", "GPA.0000-" + (++orders));
		purchase.put("packageName", context.getPackageName());
		purchase.put("productId", sku);
		purchase.put("purchaseTime", System.currentTimeMillis());
		purchase.put("purchaseState", 0);
		purchase.put("developerPayload", payload);
		purchase.put("purchaseToken", UUID.randomUUID().toString());
		return purchase.toString();
	}
}
