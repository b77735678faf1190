/*
 * Runs in-app billing for one Activity through an IabHelper, which the constructor creates and
 * starts. requestPurchase launches a purchase flow. A successful purchase of a managed SKU is
 * saved at once, while other SKUs are consumed first and saved when the consume succeeds.
 * restorePurchases queries the inventory on the UI thread, caches each SKU's price and saves or
 * consumes items already owned. saveInApp increments a per-SKU count in the "PURCHASES"
 * preferences and notifies the callback; the host Activity must forward onActivityResult and call
 * onDestroy.
 */
package com.sytera.inapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.sytera.libgdxparts.InAppCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AVInAppManager {

	private Activity m_Activity = null;

	static final String TAG = "InAppBilling";
	private ArrayList<String> m_SkuList;
	private IabHelper mHelper;

	/**
	 * Request code under which every purchase flow is launched.
	 */
	static final int RC_REQUEST = 10001;

	private InAppCallback callback;

	/**
	 * SKU to price text, filled only by a successful inventory query.
	 */
	private Map<String, String> inAppPrices;

	public AVInAppManager(Activity activity) {

		m_Activity = activity;

		this.onCreate();
	}

	public void requestPurchase(String SKU) throws Exception {

		mHelper.launchPurchaseFlow(m_Activity, SKU, RC_REQUEST,
				mPurchaseFinishedListener);

	}

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {

			// A failed purchase is dropped; nothing is counted or consumed.
			if (result.isFailure()) {
				return;
			}

			// is this managed?

			if (InAppPurchases.isManaged(purchase.getSku())) {
				saveInApp(purchase.getSku());
			} else {
				mHelper.consumeAsync(purchase, mConsumeFinishedListener);
			}

		}
	};

	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {

			if (result.isSuccess()) {

				// Handle managed, consumable purchase

				saveInApp(purchase.getSku());

			}

		}
	};

	private void onCreate() {

		inAppPrices = new HashMap<String, String>();

		String base64EncodedPublicKey =

		"YOUR_BASE64_ENCODED_PUBLIC_KEY";

		mHelper = new IabHelper(m_Activity, base64EncodedPublicKey);
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {

				}
			}
		});

	}

	public void restorePurchases() {

		// Built once from InAppPurchases.codes and reused for later inventory queries.
		if (m_SkuList == null)
			m_SkuList = new ArrayList<String>(Arrays.asList(InAppPurchases.codes));

		m_Activity.runOnUiThread(new RestorePurchaseThread());

	}

	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {

			if (result.isFailure()) {
			} else {

				// If any price lookup throws, the remaining prices stay unfilled, while entries
				// already put are kept.
				try {
					for (int i = 0; i < InAppPurchases.codes.length; i++) {
						inAppPrices.put(InAppPurchases.codes[i],
								inventory.getSkuDetails(InAppPurchases.codes[i])
										.getPrice());

					}
				} catch (Exception e) {

				}

				for (int i = 0; i < InAppPurchases.codes.length; i++) {

					// Uses the index form of isManaged, relying on managed being aligned with
					// codes.
					if (inventory.hasPurchase(InAppPurchases.codes[i])) {

						// is this managed?

						if (!InAppPurchases.isManaged(i)) {
							mHelper.consumeAsync(
									inventory.getPurchase(InAppPurchases.codes[i]),
									mConsumeFinishedListener);
						} else {
							saveInApp(InAppPurchases.codes[i]);
						}

					}

				}

			}

		}
	};

	public void onDestroy() {
		if (mHelper != null)
			mHelper.dispose();
		mHelper = null;
		System.gc();
	}

	public void onStart() {

	}

	public void onStop() {

	}

	/**
	 * HashMap.get gives null for an SKU not yet priced, so callers can receive null rather than
	 * the empty default.
	 */
	public String getInAppPrice(String SKU) {

		String returnString = "";

		try {
			returnString = inAppPrices.get(SKU);
		} catch (Exception e) {

		}
		return returnString;
	}

	/**
	 * Each call adds one to the stored count for the SKU, e.g. 0 becomes 1 on the first save;
	 * commit writes synchronously before the callback runs.
	 */
	private void saveInApp(String sku) {

		System.out.println("in app purchased");

		SharedPreferences share = m_Activity.getSharedPreferences("PURCHASES",
				Context.MODE_PRIVATE);
		int current = share.getInt(sku, 0);

		SharedPreferences.Editor edit = share.edit();
		edit.putInt(sku, current + 1);
		edit.commit();

		if (callback != null) {
			callback.handleNewPurchases();
		}
	}

	private final class RestorePurchaseThread implements Runnable {

		@Override
		public void run() {

			try {
				mHelper.queryInventoryAsync(true, m_SkuList,
						mGotInventoryListener);
			} catch (Exception e) {

			}

		}

	}

	/**
	 * Returns 0 for an ID that was never saved.
	 */
	public int getAmountPurchased(String ID) {
		SharedPreferences share = m_Activity.getSharedPreferences("PURCHASES",
				Context.MODE_PRIVATE);
		int current = share.getInt(ID, 0);
		return current;
	}

	public boolean onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {

		// Returns whether the helper recognised and handled this activity result.
		return mHelper.handleActivityResult(requestCode, resultCode, data);

	}

	public void setCallback(InAppCallback callback) {
		this.callback = callback;
	}

}
