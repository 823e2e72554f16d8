/*
 * Keeps one shared LoginTypeHandler, created on the first getInstance call and returned by every
 * later call.
 */
package brivomex;

public class LoginTypeHandler {
    public static LoginTypeHandler instance;

    public static LoginTypeHandler getInstance() {
        if (instance == null) {
            instance = new LoginTypeHandler();
        }
        return instance;
    }
}
