/*
 * Declares buying an item by number, setting a callback and reading a per-ID purchase count.
 */
package com.sytera.getjar;

public interface GetJarInterface {
	public void purchaseItem(int itemID);

	public void setCallback(GetJarCallback callback);

	public int getAmountPurchased(String iD);
}
