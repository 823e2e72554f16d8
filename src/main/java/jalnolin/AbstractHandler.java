/*
 * Base class for lifecycle and event callbacks; every method is an empty no-op, so a subclass
 * overrides only the hooks it needs.
 */
package jalnolin;

import java.util.Map;

public abstract class AbstractHandler {

    public void onStart() {
    }

    public void onMessage(String message) {
    }

    public void onEvent(
        boolean success,
        Map<String, Object> params
    ) {
    }

    public void onEventWithTag(
        boolean success,
        Map<String, Object> params,
        String message
    ) {
    }

    public void onStop() {
    }

    public void onPause() {
    }
}
