// Stand-in for the in-app billing helper, which can't be had here: an item's store listing. With
// no store, none is ever made.
package com.sytera.inapp;

public class SkuDetails {
    private String price;

    public String getPrice() {
        return price;
    }
}
