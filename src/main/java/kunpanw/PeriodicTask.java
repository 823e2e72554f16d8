package kunpanw;

import android.os.Handler;

import jalnolin.AbstractHandler;

/**
 * Calls tick.onPause() once every delay milliseconds while running is set. The owner sets running
 * and makes the first post; to stop, it clears running and removes the task from handler.
 */
public class PeriodicTask implements Runnable {

    public boolean running;
    public Handler handler;
    public long delay;
    public final AbstractHandler tick;

    public PeriodicTask(Handler handler, int delay, AbstractHandler tick) {
        this.handler = handler;
        this.delay = delay;
        this.tick = tick;
    }

    @Override
    public void run() {
        if (running) {
            tick.onPause();
            handler.postDelayed(this, delay);
        }
    }
}
