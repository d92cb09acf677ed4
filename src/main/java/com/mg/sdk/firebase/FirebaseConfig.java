/*
 * Firebase configuration; adds nothing beyond the BaseSdkConfig fields.
 */
package com.mg.sdk.firebase;

import com.mg.sdk.base.BaseSdkConfig;

public class FirebaseConfig extends BaseSdkConfig {
}
