/*
 * Declares an empty class with no fields or methods.
 */
package com.sytera.bmx;

public class AppletLauncher {
}
