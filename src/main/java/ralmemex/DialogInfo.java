/*
 * Plain holder for a dialog's title, message, button texts and URL.
 */
package ralmemex;

public class DialogInfo {
    public String title;
    public String message;
    public String positiveText;
    public String negativeText;
    public String url;
}
