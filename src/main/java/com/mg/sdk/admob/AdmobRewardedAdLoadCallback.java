/*
 * Handles the result of one RewardedAd.load for an AdData slot. On success it stores the ad,
 * stamps the load time and wires a new AdmobFullScreenContentCallback to the ad. On failure it
 * resets the slot to NONE so a later load can retry.
 */
package com.mg.sdk.admob;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.mg.sdk.base.ad.AdData;
import com.mg.sdk.base.ad.AdStatus;

public class AdmobRewardedAdLoadCallback extends RewardedAdLoadCallback {

    private AdData adData;

    public AdmobRewardedAdLoadCallback(AdData adData) {
        this.adData = adData;
    }

    @Override
    public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
        super.onAdLoaded(rewardedAd);
        // The callback is attached here without an alias; showAd sets the alias just before the ad
        // is shown.
        rewardedAd.setFullScreenContentCallback(new AdmobFullScreenContentCallback(adData));
        adData.ad = rewardedAd;
        adData.status = AdStatus.LOADED;
        adData.loadTime = System.currentTimeMillis();
        Log.w("AdmobSdk", "onAdLoaded:" + adData.adId);
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
        super.onAdFailedToLoad(adError);
        adData.status = AdStatus.NONE;
        Log.w("AdmobSdk", "onAdFailedToLoad:" + adData.adId + "," + adError.getMessage());
    }

}
