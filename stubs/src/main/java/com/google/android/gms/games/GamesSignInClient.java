// Stand-in for the Play Games Services v2 sign-in client: signing in always succeeds, with the
// device's local player.
package com.google.android.gms.games;

import android.app.Activity;
import android.os.Build;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesSignInClient {
    private final Activity activity;

    GamesSignInClient(Activity activity) {
        this.activity = activity;
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Tasks.forResult(new AuthenticationResult(PlayGames.signedInPlayer != null));
    }

    public Task<AuthenticationResult> signIn() {
        PlayGames.signedInPlayer = new Player("local:" + Build.DEVICE, Build.MODEL,
                "android.resource://" + activity.getPackageName() + "/" + activity.getApplicationInfo().icon);
        return Tasks.forResult(new AuthenticationResult(true));
    }
}
