/*
 * One-method contract: copyFile takes a server location and a local location, and may throw.
 */
package com.sytera.ads;

public interface Copier {
    public void copyFile(String serverLocation, String localLocation) throws Exception;
}
