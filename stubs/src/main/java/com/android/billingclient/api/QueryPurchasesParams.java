// Stand-in for Google Play Billing's owned-purchases query.
package com.android.billingclient.api;

public class QueryPurchasesParams {
    private String productType;

    public static Builder newBuilder() {
        return new Builder();
    }

    String getProductType() {
        return productType;
    }

    public static class Builder {
        private final QueryPurchasesParams params = new QueryPurchasesParams();

        public Builder setProductType(String productType) {
            params.productType = productType;
            return this;
        }

        /**
         * No check that a type was set; real Play Billing's build throws without one.
         */
        public QueryPurchasesParams build() {
            return params;
        }
    }
}
