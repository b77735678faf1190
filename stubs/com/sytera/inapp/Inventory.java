// Stand-in for the in-app billing helper, which can't be had here: the items the user owns. With
// no store, it has no listings, and owns only what a test gave it through IabHelper.addOwnedSku.
package com.sytera.inapp;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

    Inventory(Iterable<String> ownedSkus) {
        for (String sku : ownedSkus) {
            purchases.put(sku, new Purchase(sku));
        }
    }

    public SkuDetails getSkuDetails(String sku) {
        return null;
    }

    public boolean hasPurchase(String sku) {
        return purchases.containsKey(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchases.get(sku);
    }
}
