/*
 * Purchase request; GoogleSdk.pay looks up the product by alias only.
 */
package com.mg.sdk.base.pay;

public class PayParams {
    public String orderId;
    public String alias;
}
