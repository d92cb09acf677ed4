/*
 * Shows rewarded video ads from the Google Mobile Ads SDK, using the AdData slots in its config.
 * When MobileAds initialization completes it loads every REWARDED_VIDEO slot. showAd shows a ready
 * ad for an alias and refills the alias's idle slots, and the load, content and reward callbacks
 * update each slot's status. When Google Play services is available, it also reads the advertising
 * id on a background thread and hands it to DeviceUtils as the device id.
 */
package com.mg.sdk.admob;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.mg.sdk.base.BaseSdk;
import com.mg.sdk.base.ad.AdData;
import com.mg.sdk.base.ad.AdStatus;
import com.mg.sdk.base.ad.AdType;
import com.mg.sdk.base.ad.IAd;
import com.mg.sdk.utils.DeviceUtils;

import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//谷歌广告
public class AdmobSdk extends BaseSdk<AdmobSdkConfig> implements IAd {

    @Override
    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreate(activity, savedInstanceState);
        // Loads start only in the completion listener, after initialization, and use the activity
        // stored by the super call above; slots of any other type are never loaded.
        MobileAds.initialize(activity, initializationStatus -> {
            for (AdData adData : config.adConfig.adDataList) {
                if (adData.type == AdType.REWARDED_VIDEO) {
                    loadRewardedAd(adData);
                }
            }
        });
        int ret = GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(activity);
        if (ret == ConnectionResult.SUCCESS) {
            // The single-thread executor runs this one task; shutdown right after lets the task
            // finish and then releases the thread.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> {
                String advertisingId = null;
                try {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(activity);
                    advertisingId = adInfo.getId();
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                } finally {
                    // If the lookup throws, advertisingId stays null and the device id is left
                    // unchanged.
                    if (advertisingId != null) {
                        DeviceUtils.setDeviceId(advertisingId);
                    }
                }
            });
            executor.shutdown();
        }
    }

    @Override
    public boolean showAd(String alias) {
        Log.w(TAG, "showAd:" + alias);
        // The ready ad is picked before the refill loop; loadRewardedAd then acts only on slots
        // still at NONE.
        AdData adData = config.adConfig.getReadyAdData(alias);
        for (AdData data : config.adConfig.getAdDataList(alias)) {
            if (data != null && data.status == AdStatus.NONE) {
                loadRewardedAd(data);
            }
        }
        if (adData == null) {
            return false;
        }
        RewardedAd rewardedAd = (RewardedAd) adData.ad;
        ((AdmobFullScreenContentCallback) Objects.requireNonNull(rewardedAd.getFullScreenContentCallback())).setAlias(alias);
        // The ad is shown on the UI thread; returning true only means a show was requested, and
        // the outcome arrives through the callbacks.
        activity.runOnUiThread(() -> rewardedAd.show(activity, new AdmobOnUserEarnedRewardListener(alias, adData)));
        return true;
    }


    private void loadRewardedAd(AdData adData) {
        // Keeps at most one load per slot: any status other than NONE returns at once.
        if (adData.status != AdStatus.NONE) {
            return;
        }
        Log.w(TAG, "loadRewardedAd: " + adData.adId);
        adData.status = AdStatus.LOADING;
        RewardedAd.load(activity, adData.adId,
                new AdRequest.Builder().build(), new AdmobRewardedAdLoadCallback(adData));
    }
}
