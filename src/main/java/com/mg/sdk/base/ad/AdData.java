/*
 * One ad slot: its id, type, ad object, status and loadTime.
 */
package com.mg.sdk.base.ad;

public class AdData {
    public String adId;
    public AdType type;
    public Object ad;
    public AdStatus status = AdStatus.NONE;
    public long loadTime = 0L;

}
