/*
 * Passes the game's role info JSON unchanged to every active SDK that implements IRole, in list
 * order.
 */
package com.mg.sdk;

import com.mg.sdk.base.BaseSdk;
import com.mg.sdk.base.role.IRole;

public class SDKRole {
    public static void submitGameRoleInfo(String jsonStr) {
        for (BaseSdk baseSdk : SDKControl.getActiveSdks()) {
            if (baseSdk instanceof IRole) {
                ((IRole)baseSdk).submitGameRoleInfo(jsonStr);
            }
        }
    }
}
