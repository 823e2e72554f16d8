/*
 * Holds the listener for one authorization flow. notifyResult passes the success flag and message
 * to it, with null as the data, and does nothing when no listener is set.
 */
package telravex;

import java.util.ArrayList;
import java.util.Map;

import jalnolin.AbstractHandler;

public class AuthSession {

    public static AuthSession instance;
    public AbstractHandler listener;

    public AuthSession() {
        new ArrayList<>();
    }

    public static void notifyResult(AuthSession session, boolean success, Map map, String msg) {
        AbstractHandler listener = session.listener;
        if (listener != null) {
            listener.onEventWithTag(success, null, msg);
        }
    }
}
