/*
 * Payment contract: start a purchase, list held purchases as JSON, and consume purchases given as
 * JSON.
 */
package com.mg.sdk.base.pay;

import com.mg.sdk.base.ISdk;

public interface IPay extends ISdk {
    boolean pay(PayParams payParams);

    String getPurchaseList(); // json

    void consume(String purchaseJson);
}
