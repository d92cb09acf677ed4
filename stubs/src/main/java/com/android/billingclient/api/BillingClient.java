// Stand-in for Google Play Billing's client. No Play Store is reached: it answers unpaid. Every
// billing flow is backed out of, and the user owns nothing, unless code among the tests (in this
// package) sets flowPurchases or adds to owned.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BillingClient {
    /** What the user owns, for every client of this process. */
    static final List<Purchase> owned = new ArrayList<>();
    /** What the next billing flow buys; null means the user backs out. */
    static List<Purchase> flowPurchases;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * Always connects with OK on the next main-looper turn and never calls
     * onBillingServiceDisconnected; the real client can fail to set up.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        handler.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            // Makes details for every requested id, whereas real Play Billing returns only
            // products set up for the app.
            details.add(new ProductDetails(product.getProductId()));
        }
        handler.post(() -> responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), details));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> purchases = new ArrayList<>();
        for (Purchase purchase : owned) {
            if (params.getProductType().equals(purchase.getProductType())) {
                purchases.add(purchase);
            }
        }
        handler.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), purchases));
    }

    /**
     * Shows no purchase screen: it returns OK at once and answers from flowPurchases, whereas the
     * real client shows Google Play's purchase UI.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        List<Purchase> bought = flowPurchases;
        flowPurchases = null;
        handler.post(() -> {
            if (bought == null) {
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "user canceled"), null);
            } else {
                owned.addAll(bought);
                listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), bought);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        BillingResult result = new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "item not owned");
        for (Iterator<Purchase> it = owned.iterator(); it.hasNext(); ) {
            if (it.next().getPurchaseToken().equals(params.getPurchaseToken())) {
                it.remove();
                result = new BillingResult(BillingResponseCode.OK, "");
                break;
            }
        }
        BillingResult answer = result;
        handler.post(() -> responseListener.onConsumeResponse(answer, params.getPurchaseToken()));
    }
}
