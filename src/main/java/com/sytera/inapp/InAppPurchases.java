/*
 * Lists the store SKUs with a parallel array of managed flags and answers whether an SKU is
 * managed.
 */
package com.sytera.inapp;

public class InAppPurchases {

	public InAppPurchases() {

	}

	public static final String[] codes = {
			"bike_racing_2_unlock_all_stunts", "bike_racing_2_bike_4",
			"bike_racing_2_bike_2", "bike_racing_2_bike_5",
			"bike_racing_2_bike_3", "bike_racing_2_unlock_supermarket",
			"bike_racing_2_unlock_town" };

	public static final boolean[] managed = { true, true, true, true, true,
			true, true };

	public static final String[] amazoncodes = { "atvracing15000coins",
			"atvracing50000coins", "atvracing30000coins", "atvracing4000cogs",
			"atvracing10000cogs" };

	/**
	 * Indexes managed directly; a position outside the array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static boolean isManaged(final int pos) {
		return managed[pos];
	}

	public static boolean isManaged(final String sku) {

		// Walks only as far as the shorter of the two arrays; an SKU that is not listed returns
		// false, so it is treated as consumable.
		for (int i = 0; i < managed.length && i < codes.length; i++) {

			if (codes[i].equals(sku)) {
				return managed[i];
			}

		}

		return false;

	}
}
