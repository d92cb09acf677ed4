/*
 * Google SDK settings: the product list plus linear lookups by alias or by store product id. Both
 * lookups return the first match, or null when nothing matches or payConfig is null.
 */
package com.mg.sdk.google;

import com.mg.sdk.base.BaseSdkConfig;
import com.mg.sdk.base.pay.PayInfo;

import java.util.List;

public class GoogleSdkConfig extends BaseSdkConfig {
    public List<PayInfo> payConfig;

    public PayInfo getPayInfoByAlias(String alias) {
        if (payConfig == null) return null;
        for (PayInfo payInfo : payConfig) {
            // Alias matching is case-sensitive, unlike AdConfig's alias lookup.
            if (payInfo.alias.equals(alias)) {
                return payInfo;
            }
        }
        return null;
    }

    public PayInfo getPayInfoById(String id) {
        if (payConfig == null) return null;
        for (PayInfo payInfo : payConfig) {
            if (payInfo.id.equals(id)) {
                return payInfo;
            }
        }
        return null;
    }
}
