/*
 * Contract for opening an in-app review; outcomes go to IReviewCallBack.
 */
package com.mg.sdk.base.review;

import com.mg.sdk.base.ISdk;

public interface IReview extends ISdk {
    void showReview();
}
