/*
 * Reports an earned reward for one shown ad to the SDKControl callback, under the alias given at
 * showAd. It then drops the slot's ad and marks the slot REWARD.
 */
package com.mg.sdk.admob;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.mg.sdk.SDKControl;
import com.mg.sdk.base.ad.AdData;
import com.mg.sdk.base.ad.AdStatus;
import com.mg.sdk.base.ad.IAdCallBack;

public class AdmobOnUserEarnedRewardListener implements OnUserEarnedRewardListener {

    private AdData adData;

    private String alias;

    public AdmobOnUserEarnedRewardListener(String alias, AdData adData) {
        this.alias = alias;
        this.adData = adData;
    }

    @Override
    public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
        IAdCallBack adCallBack = SDKControl.getAdCallBack();
        if (adCallBack != null) {
            adCallBack.onAdReward(alias);
        }
        // The ad is cleared before dismissal; the dismissal callback later sets the status to NONE
        // and then LOADING.
        adData.ad = null;
        adData.status = AdStatus.REWARD;
        Log.w("AdmobSdk", "onUserEarnedReward:" + adData.adId);
    }

}
