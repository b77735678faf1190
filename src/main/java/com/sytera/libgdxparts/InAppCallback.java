package com.sytera.libgdxparts;

/**
 * Told by the platform when purchases have been made or restored.
 */
public interface InAppCallback {
	/**
	 * Carries no details, so read the current purchase counts again.
	 */
	public void handleNewPurchases();
}
