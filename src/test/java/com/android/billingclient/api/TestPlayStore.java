/*
 * Lets tests set what the billing client reports: the purchases the user owns, kept in
 * BillingClient.owned, and the purchases the next purchase flow returns. Both live in static
 * fields of BillingClient that tests share, and reset clears them.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/**
 * Tests alone make the stand-in billing answer paid: the user owns a purchase, or the next flow buys.
 */
public final class TestPlayStore {
    public static void reset() {
        BillingClient.owned.clear();
        BillingClient.flowPurchases = null;
    }

    public static Purchase purchase(String productId, int state) throws JSONException {
        JSONObject json = new JSONObject().put("productId", productId)
                .put("purchaseToken", "token-" + productId).put("purchaseState", state);
        // For example, purchase("coin_100", 1) gives the token "token-coin_100" and the signature
        // "signature-coin_100".
        return new Purchase(json.toString(), "signature-" + productId);
    }

    public static void own(Purchase purchase) {
        BillingClient.owned.add(purchase);
    }

    public static void buyOnNextFlow(Purchase purchase) {
        BillingClient.flowPurchases = Collections.singletonList(purchase);
    }

    public static List<Purchase> owned() {
        // Returns the list itself, not a copy, so later own calls show up in it.
        return BillingClient.owned;
    }
}
