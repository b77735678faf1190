/*
 * Wraps a public Slot array, which stays null until something assigns it.
 */
package com.sytera.ads;

public class Slots {
    public Slot[] slots;
}
