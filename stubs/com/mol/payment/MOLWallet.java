/* Stand-in for the MOL wallet payment SDK: it answers unpaid (null) unless a test's own call sets
 * it paid; then a payment answers its transaction id. */
package com.mol.payment;

import android.content.Context;

public class MOLWallet {
	private static boolean paid = false;
	private static int transactions = 0;

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static String pay(Context context, String amount, int payType) {
		if (!paid) {
			return null;
		}
		return "MOL" + payType + "-" + (++transactions);
	}
}
