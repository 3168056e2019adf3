// Stand-in for Google Play in-app billing, which can't be had here. The store answers that the
// purchase did not go through; only a test sets paid.
package com.android.vending.billing;

public class PlayBilling {

	public static boolean paid = false;

	public static boolean buy(String productId) {
		return paid;
	}
}
