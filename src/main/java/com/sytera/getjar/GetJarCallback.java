/*
 * Callback interface with one method, handleCallback, that takes no arguments and returns nothing.
 */
package com.sytera.getjar;

public interface GetJarCallback {
	public void handleCallback();
}
