/*
 * Holds the name of the preferences store used for settings.
 */
package com.sytera.bikerace2;

public class AndroidSettings
{
    public static final String PREFS_NAME = "Settings";
}
