/*
 * Lazily created singleton that prepares Google sign-in. connectApiClient builds and connects a
 * GoogleApiClient that requests email and an ID token for serverClientId, and notifyResult passes
 * sign-in results to the stored callback.
 */
package ixlera;

import android.app.Activity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.kp.sdk.utils.log.KPLog;

import java.util.Map;

import jalnolin.AbstractHandler;

/**
 * 调用google的授权
 */
public class GoogleSignInManager{

    public static GoogleSignInManager instance;

    public String serverClientId = "";

    public AbstractHandler callback;
    public GoogleApiClient apiClient;


    public static synchronized GoogleSignInManager getInstance() {
        if(instance == null){
            instance = new GoogleSignInManager();
        }
        return instance;
    }


    /**
     * 拿到serverId,进行google的授权操作
     */
    public final GoogleApiClient connectApiClient(Activity activity) {
        KPLog.i( serverClientId);
        // Without a server client id, no client is built and null is returned, leaving any earlier
        // apiClient in place.
        if(serverClientId == null || serverClientId.length() == 0){
            return null;
        }

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(serverClientId)
                .build();

        // Uses the application context, and the new client replaces apiClient, which
        // GoogleSignOutTask later signs out of.
        apiClient = new GoogleApiClient.Builder(activity.getApplicationContext())
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // connect() starts the connection without waiting for it, so the returned client may not
        // be connected yet.
        apiClient.connect();
        return apiClient;
    }

    public final void notifyResult(boolean result, Map<String, Object> params, String msg){
        AbstractHandler obj = callback;
        if(obj != null){
            obj.onEventWithTag(result, params, msg);
        }
    }

}
