/*
 * SDK contract for showing an ad by alias, with a boolean result.
 */
package com.mg.sdk.base.ad;

import com.mg.sdk.base.ISdk;

public interface IAd extends ISdk {
    boolean showAd(String alias);
}
