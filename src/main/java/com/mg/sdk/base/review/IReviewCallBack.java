/*
 * Review outcome; GoogleSdk sends code 1 on success and 0 otherwise.
 */
package com.mg.sdk.base.review;

import com.mg.sdk.base.ICallBack;

public interface IReviewCallBack extends ICallBack {
    void onCallBack(int code, String message);
}
