/*
 * Login contract; GoogleSdk reports its results through ILoginCallBack.
 */
package com.mg.sdk.base.login;

import com.mg.sdk.base.ISdk;

public interface ILogin extends ISdk {
    void login();

    void logout();
}
