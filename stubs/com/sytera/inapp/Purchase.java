// Stand-in for the in-app billing helper, which can't be had here: an owned item.
package com.sytera.inapp;

public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
