package kunpanw;

import jalnolin.Listener;

/**
 * Runnable for Handler posts that completes the wrapped listener.
 */
public class DelayedRunnable implements Runnable {

    public final Listener listener;

    public DelayedRunnable(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.onComplete();
    }
}
