/*
 * Config for AdmobSdk; adConfig holds the ad slots it loads and shows.
 */
package com.mg.sdk.admob;

import com.mg.sdk.base.BaseSdkConfig;
import com.mg.sdk.base.ad.AdConfig;

public class AdmobSdkConfig extends BaseSdkConfig {

    public AdConfig adConfig;

}
