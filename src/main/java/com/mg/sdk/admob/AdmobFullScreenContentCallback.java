/*
 * Tracks the full-screen events of a shown rewarded ad. Each event updates the status of the
 * shared AdData and, when SDKControl has a callback, is passed on to it under the alias.
 * AdmobRewardedAdLoadCallback attaches one instance to each loaded ad. AdmobSdk.showAd must call
 * setAlias before showing, or the events report no alias. On dismissal the same AdData starts
 * loading its next ad, so one slot cycles through loading, loaded, shown and back.
 */
package com.mg.sdk.admob;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.mg.sdk.SDKControl;
import com.mg.sdk.base.ad.AdData;
import com.mg.sdk.base.ad.AdStatus;
import com.mg.sdk.base.ad.IAdCallBack;

public class AdmobFullScreenContentCallback extends FullScreenContentCallback {

    private final AdData adData;

    /**
     * Null until setAlias runs; any event fired before that is passed on with a null alias.
     */
    private String alias;

    public AdmobFullScreenContentCallback(AdData adData) {
        this.adData = adData;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.w("AdmobSdk", "onAdDismissedFullScreenContent:" + adData.adId);
        super.onAdDismissedFullScreenContent();
        // NONE holds only while onAdClosed runs; LOADING replaces it a few lines below.
        adData.status = AdStatus.NONE;
        IAdCallBack adCallBack = SDKControl.getAdCallBack();
        if (adCallBack != null) {
            adCallBack.onAdClosed(alias);
        }
        // 广告关闭后预加载下一个广告
        Log.w("AdmobSdk", "Start Loading" + adData.adId);
        // Status is set to LOADING before the request so that AdmobSdk.loadRewardedAd, which
        // returns unless the status is NONE, cannot start a second load for this slot meanwhile.
        adData.status = AdStatus.LOADING;
        // The new load callback attaches a fresh instance of this class, whose alias starts null
        // again until the next showAd.
        RewardedAd.load(SDKControl.getActivity(), adData.adId,
                new AdRequest.Builder().build(), new AdmobRewardedAdLoadCallback(adData));
    }

    @Override
    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        // A failed show leaves the slot at NONE without reloading; the next showAd for this alias
        // starts a load, because it loads every NONE slot for the alias.
        adData.status = AdStatus.NONE;
        IAdCallBack adCallBack = SDKControl.getAdCallBack();
        if (adCallBack != null) {
            adCallBack.onAdFailed(alias, adError.getMessage());
        }
        Log.w("AdmobSdk", "onAdFailedToShowFullScreenContent:" + adData.adId + "," + adError.getMessage());
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
        adData.status = AdStatus.SHOWED;
        IAdCallBack adCallBack = SDKControl.getAdCallBack();
        if (adCallBack != null) {
            adCallBack.onAdShowed(alias);
        }
        Log.w("AdmobSdk", "onAdShowedFullScreenContent:" + adData.adId);
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        adData.status = AdStatus.CLICKED;
        IAdCallBack adCallBack = SDKControl.getAdCallBack();
        if (adCallBack != null) {
            adCallBack.onAdClicked(alias);
        }
        Log.w("AdmobSdk", "onAdClicked:" + adData.adId);
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        Log.w("AdmobSdk", "onAdImpression:" + adData.adId);
    }
}
