package com.sytera.wgr.inapp;

/**
 * The five arrays below run in parallel: index i in each array describes the same product, so they
 * must keep the same length and order.
 */
public class GetJarConstants {

	//
	// Get Jar Keys and Constants.
	//

	public static final String TAG = "Consumables Sample";

	// developers must replace these values with their own.
	public static String APP_TOKEN = "YOUR_GETJAR_APP_TOKEN";
	public static String ENCRYPTION_KEY = "YOUR_GETJAR_ENCRYPTION_KEY";

	//
	// product constants
	//

	// Must replace these values with your applications own values configured
	// via the GetJar API.
	public static String[] CONSUMABLE_PRODUCT_IDS = {
	      // purchasable item 0
	      "UNLOCK_ALL_STUNTS",  // unlock all stunts
	      // purchasable item 1
	      "UNLOCK_BIKE_2",  // unlock clown bike
	      // purchasable item 2
	      "UNLOCK_BIKE_3",  // unlock cowboy bike
	      // purchasable item 3
	      "UNLOCK_BIKE_4",  // unlock girl bike
	      // purchasable item 4
	      "UNLOCK_BIKE_5"   // unlock hipster bike
	};

	public static String[] CONSUMABLE_PRODUCT_NAMES = {
	      // purchasable item 0
	      "unlock all stunts",  // unlock all stunts
	      // purchasable item 1
	      "unlock clown bike",  // unlock clown bike
	      // purchasable item 2
	      "unlock cowboy bike",  // unlock cowboy bike
	      // purchasable item 3
	      "unlock girl bike",  // unlock girl bike
	      // purchasable item 4
	      "unlock hipster bike"   // unlock hipster bike
	};

	public static String[] CONSUMABLE_PRODUCT_DESCRIPTIONS = {
	      // purchasable item 0
	      "all stunts",  // unlock all stunts
	      // purchasable item 1
	      "clown bike",  // unlock clown bike
	      // purchasable item 2
	      "cowboy bike",  // unlock cowboy bike
	      // purchasable item 3
	      "girl bike",  // unlock girl bike
	      // purchasable item 4
	      "hipster bike"   // unlock hipster bike
	};

	/**
	 * Each purchase grants one unit of its product.
	 */
	public static int[] CONSUMABLE_PRODUCT_AMOUNT = {
	      // purchasable item 0
	      1,  // unlock all stunts
	      // purchasable item 1
	      1,  // unlock clown bike
	      // purchasable item 2
	      1,  // unlock cowboy bike
	      // purchasable item 3
	      1,  // unlock girl bike
	      // purchasable item 4
	      1   // unlock hipster bike
	};

	/**
	 * Prices are in GetJar currency units, indexed like the product ids. Only the hipster bike
	 * costs more, at 65 against 40 for the rest.
	 */
	public static int[] CONSUMABLE_PRODUCT_PRICES = {
	      // purchasable item 0
	      40,  // unlock all stunts
	      // purchasable item 1
	      40,  // unlock clown bike
	      // purchasable item 2
	      40,  // unlock cowboy bike
	      // purchasable item 3
	      40,  // unlock girl bike
	      // purchasable item 4
	      65   // unlock hipster bike
	};
}
