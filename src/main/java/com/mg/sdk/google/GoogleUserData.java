/*
 * Player id, display name and hi-res image URL, sent as the login JSON.
 */
package com.mg.sdk.google;

import com.mg.sdk.base.role.IUserData;

public class GoogleUserData implements IUserData {
    public String playerId;
    public String playerName;
    public String playerIcon;
}
