/* Stand-in for the PayPal payment SDK: it answers unpaid (null) unless a test's own call sets it
 * paid; then a payment answers PayPal's confirmation. */
package com.paypal;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPal {
	private static boolean paid = false;
	private static int payments = 0;

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static String pay(Context context, String amount, String description) throws JSONException {
		if (!paid) {
			return null;
		}
		JSONObject response = new JSONObject();
		response.put("id", "PAY-" + (++payments));
		response.put("state", "approved");
		JSONObject payment = new JSONObject();
		payment.put("amount", amount);
		payment.put("short_description", description);
		JSONObject confirmation = new JSONObject();
		confirmation.put("response", response);
		confirmation.put("payment", payment);
		return confirmation.toString();
	}
}
