/*
 * Receives per-alias ad events: load, failure with a message, close, show, reward and click.
 */
package com.mg.sdk.base.ad;

import com.mg.sdk.base.ICallBack;

public interface IAdCallBack extends ICallBack {
    void onAdLoaded(String alias);

    void onAdFailed(String alias, String msg);

    void onAdClosed(String alias);

    void onAdShowed(String alias);

    void onAdReward(String alias);

    void onAdClicked(String alias);
}
