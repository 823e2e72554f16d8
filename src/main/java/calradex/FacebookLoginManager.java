/*
 * Lazily created singleton that reports Facebook authorization results to whatever AbstractHandler
 * is stored in callback; a received token becomes a success event, and failures arrive through
 * notifyResult.
 */
package calradex;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;

import java.util.HashMap;
import java.util.Map;

import jalnolin.AbstractHandler;
import kunpanw.LanguageUtil;

/**
 * Facebook授权
 */
public class FacebookLoginManager {
    public static FacebookLoginManager instance;

    public AbstractHandler callback;
    public CallbackManager callbackManager;

    public static synchronized FacebookLoginManager getInstance() {
        if(instance == null){
            instance = new FacebookLoginManager();
        }
        return instance;
    }

    /**
     * The params carry the token's user id under userId and the token string under token, with the
     * localized success text as message.
     */
    public final void onTokenReceived(AccessToken accessToken){
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", accessToken.getUserId());
        params.put("token", accessToken.getToken());
        notifyResult(true, params, LanguageUtil.getString("kp_auth_success"));
    }

    /**
     * Does nothing when no callback is set, so results reported before one is assigned are
     * dropped.
     */
    public final void notifyResult(boolean result, Map<String, Object> params, String msg){
        AbstractHandler cb = callback;
        if(cb != null){
            cb.onEventWithTag(result, params, msg);
        }
    }
}
