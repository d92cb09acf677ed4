/*
 * Holds the configured ad aliases and the known ad slots, and answers lookups by alias. Each
 * lookup matches the alias case-insensitively to the first AdInfo, then filters adDataList to the
 * slots whose adId is in that AdInfo's adIds. getReadyAdData picks one LOADED slot, while
 * getAdDataList returns every matching slot.
 */
package com.mg.sdk.base.ad;

import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class AdConfig {
    public List<AdInfo> adInfoList;
    public List<AdData> adDataList;

    /**
     * Returns null when no alias matches or no listed slot is LOADED. Among LOADED matches it
     * keeps the smallest loadTime, and the strict less-than keeps the earlier entry on ties:
     * loadTimes 500, 300, 300 pick the second slot.
     */
    public AdData getReadyAdData(String alias) {
        AdInfo adInfo = null;
        for (AdInfo info : adInfoList) {
            if (info.alias.equalsIgnoreCase(alias)) {
                adInfo = info;
                break;
            }
        }
        if (adInfo == null) {
            return null;
        }
        Log.w("AdmobSdk", new Gson().toJson(adInfo.adIds));
        AdData readyAdData = null;
        long loadTime = Long.MAX_VALUE;
        for (AdData adData : adDataList) {
            if (adInfo.adIds.contains(adData.adId) && adData.status == AdStatus.LOADED) {
                if (readyAdData == null) {
                    readyAdData = adData;
                    loadTime = adData.loadTime;
                } else if (adData.loadTime < loadTime) {
                    readyAdData = adData;
                    loadTime = adData.loadTime;
                }
            }
        }
        return readyAdData;
    }

    /**
     * An unknown alias gives an empty list, not null.
     */
    public List<AdData> getAdDataList(String alias) {
        List<AdData> adDataList = new ArrayList<>();
        List<String> adIds = null;
        for (AdInfo info : adInfoList) {
            if (info.alias.equalsIgnoreCase(alias)) {
                adIds = info.adIds;
                break;
            }
        }
        if (adIds == null) {
            return adDataList;
        }
        for (AdData adData : this.adDataList) {
            if (adIds.contains(adData.adId)) {
                adDataList.add(adData);
            }
        }
        return adDataList;
    }
}
