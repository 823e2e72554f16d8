/*
 * Runnable that passes a stored exception to an HTTP callback's onError and does nothing if the
 * callback is null; the client posts it to the UI thread.
 */
package tortevan;

public class ErrorDelivery implements Runnable {

    public final HttpClient.HttpCallback callback;

    public final Exception error;

    public ErrorDelivery(HttpClient.HttpCallback callback, Exception error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        if (callback != null) {
            this.callback.onError(error);
        }
    }

}
