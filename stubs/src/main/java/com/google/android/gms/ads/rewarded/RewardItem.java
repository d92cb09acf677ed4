// Stand-in for the Google Mobile Ads SDK's reward; the project reads none of its fields.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
