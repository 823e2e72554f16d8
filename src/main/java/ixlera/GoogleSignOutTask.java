/*
 * Signs the user out of Google when its listener fires, using whichever GoogleApiClient the
 * sign-in manager holds at that moment. Nothing happens if no client was built, and any exception
 * from signOut is only printed.
 */
package ixlera;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.common.api.GoogleApiClient;

import jalnolin.Listener;

public class GoogleSignOutTask implements Listener {
    public final GoogleSignInManager signInManager;

    public GoogleSignOutTask(GoogleSignInManager signInManager) {
        this.signInManager = signInManager;
    }

    @Override
    public void onComplete() {
        GoogleApiClient googleApiClient = signInManager.apiClient;
        if (googleApiClient != null) {
            try {
                Auth.GoogleSignInApi.signOut(googleApiClient);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
