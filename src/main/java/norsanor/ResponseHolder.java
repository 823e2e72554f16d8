/*
 * Holds the LoginResultHandler that LoginResetHandler reads when a reply arrives.
 */
package norsanor;

import mibero.LoginResultHandler;

@SuppressWarnings("deprecation")
public class ResponseHolder {

    public LoginResultHandler responseHandler;
}
