/*
 * Lists the kinds of callback: login, review, ad, share, pay and other.
 */
package com.mg.sdk.base;

public enum CallBackType {

    Login,
    Review,
    Ad,
    Share,
    Pay,
    Other
}
