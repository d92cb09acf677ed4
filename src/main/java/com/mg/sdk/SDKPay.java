/*
 * Sends purchase requests to the active SDKs listed by SDKControl and relays pay results to one
 * static callback shared with SDKControl's deprecated accessors. pay hands the order to the first
 * IPay SDK that accepts it and reports a failure when none does. The paySuccess, onPayFail and
 * onPayCancel helpers pass results to the callback and do nothing while none is set. Purchase
 * listing and consumption go to the first IPay SDK only, and all of these require
 * SDKControl.onApplicationCreate to have run.
 */
package com.mg.sdk;

import android.util.Log;

import com.google.gson.Gson;
import com.mg.sdk.base.BaseSdk;
import com.mg.sdk.base.pay.IPay;
import com.mg.sdk.base.pay.IPayCallBack;
import com.mg.sdk.base.pay.PayParams;

import java.util.Objects;

public class SDKPay {
    public final static String TAG = "SDKPay";

    /**
     * One listener for the whole process; setting a new one replaces the old one, and null
     * disables every notification below.
     */
    private static IPayCallBack iPayCallBack;

    public static void setPayCallBack(IPayCallBack iPayCallBack) {
        SDKPay.iPayCallBack = iPayCallBack;
    }

    public static IPayCallBack getPayCallBack() {
        return SDKPay.iPayCallBack;
    }

    public void doPay() {

    }

    /**
     * Parses product the same way as SDKControl.pay; a string that does not parse as PayParams
     * becomes the alias.
     */
    public static void pay(String product) {
        PayParams payParams;
        try {
            Gson gson = new Gson();
            payParams = Objects.requireNonNull(gson.fromJson(product, PayParams.class), "empty product");
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
            payParams = new PayParams();
            payParams.alias = product;
        }
        boolean isPay = false;
        for (BaseSdk baseSdk : SDKControl.getActiveSdks()) {
            if (baseSdk instanceof IPay) {
                if (((IPay) baseSdk).pay(payParams)) {
                    isPay = true;
                    break;
                }
            }
        }
        if (!isPay) {
            if (iPayCallBack != null) {
                // Fired only when no IPay SDK accepted the order, with the alias as the product
                // identifier.
                iPayCallBack.onPayFail(payParams.alias, "未找到匹配的SDK");
            }
        }
    }

    public static void paySuccess(String product, String orderId) {
        if (iPayCallBack != null) {
            iPayCallBack.onPaySuccess(product, orderId);
        }
    }

    public static void onPayFail(String product, String message) {
        if (iPayCallBack != null) {
            iPayCallBack.onPayFail(product, message);
        }
    }

    public static void onPayCancel(String product) {
        if (iPayCallBack != null) {
            iPayCallBack.onPayCancel(product);
        }
    }

    /**
     * Only the first IPay SDK is asked, and its result is returned as is; the empty string means
     * no IPay SDK is active.
     */
    public static String getPurchaseList() {
        for (BaseSdk baseSdk : SDKControl.getActiveSdks()) {
            if (baseSdk instanceof IPay) {
                return ((IPay) baseSdk).getPurchaseList();
            }
        }
        return "";
    }

    /**
     * The purchase goes to the first IPay SDK only, matching getPurchaseList, and is dropped when
     * none is active.
     */
    public static void consume(String purchase) {
        for (BaseSdk baseSdk : SDKControl.getActiveSdks()) {
            if (baseSdk instanceof IPay) {
                ((IPay) baseSdk).consume(purchase);
                break;
            }
        }
    }
}
