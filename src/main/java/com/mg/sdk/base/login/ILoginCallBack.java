/*
 * Receives login outcomes, account changes and logouts, each tagged with the reporting SDK's type
 * string.
 */
package com.mg.sdk.base.login;

import com.mg.sdk.base.ICallBack;

public interface ILoginCallBack extends ICallBack {
    void onLoginSuccess(String sdk, String msg);

    void onLoginFailed(String sdk, String msg);

    void onAccountChange(String sdk);

    void onLogout(String sdk, String msg);
}
