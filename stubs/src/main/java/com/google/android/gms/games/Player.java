// Stand-in for the Play Games Services v2 player profile.
package com.google.android.gms.games;

/**
 * A class here, whereas in Play Games Services Player is an interface.
 */
public class Player {
    private final String playerId;
    private final String displayName;
    private final String hiResImageUrl;

    Player(String playerId, String displayName, String hiResImageUrl) {
        this.playerId = playerId;
        this.displayName = displayName;
        this.hiResImageUrl = hiResImageUrl;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getHiResImageUrl() {
        return hiResImageUrl;
    }
}
