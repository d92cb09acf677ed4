/*
 * Receives the result of a purchase for an alias: success or failure with a message, or cancel.
 */
package com.mg.sdk.base.pay;

import com.mg.sdk.base.ICallBack;

public interface IPayCallBack extends ICallBack {
    void onPaySuccess(String alias,String msg);

    void onPayFail(String alias, String msg);

    void onPayCancel(String alias);

}
