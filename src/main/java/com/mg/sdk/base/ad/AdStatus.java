/*
 * States an AdData slot can hold; AdConfig treats only LOADED as ready.
 */
package com.mg.sdk.base.ad;

public enum AdStatus {
    NONE,
    LOADING,
    LOADED,
    FAILED,
    CLOSED,
    SHOWED,
    CLICKED,
    REWARD
}
