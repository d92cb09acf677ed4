// Stand-in for the Google Mobile Ads SDK's adapter status report.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
