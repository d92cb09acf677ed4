// Stand-in for the Play Games Services v2 client factory. No Google account is reached: the
// player who signs in is this device's local player, and nobody is signed in at first.
package com.google.android.gms.games;

import android.app.Activity;

public class PlayGames {
    /** The player signed in on this device, for every client of this process. */
    static Player signedInPlayer;

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient(activity);
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }
}
