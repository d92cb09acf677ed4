/*
 * Facebook SDK configuration; adds nothing beyond the BaseSdkConfig fields.
 */
package com.mg.sdk.fb;

import com.mg.sdk.base.BaseSdkConfig;

public class FBSdkConfig extends BaseSdkConfig {
}
