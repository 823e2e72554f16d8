/*
 * Runnable that passes a stored response body to an HTTP callback's onSuccess and skips a null
 * callback; the client posts it to the UI thread.
 */
package tortevan;

public class SuccessDelivery implements Runnable {

    public final HttpClient.HttpCallback callback;

    public final String body;

    public SuccessDelivery(HttpClient.HttpCallback callback, String body) {
        this.callback = callback;
        this.body = body;
    }

    @Override
    public void run() {
        if (callback != null) {
            this.callback.onSuccess(body);
        }
    }

}
