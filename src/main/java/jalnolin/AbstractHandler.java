package jalnolin;

import java.util.Map;

/**
 * Every callback defaults to a no-op, so subclasses override only the events they handle.
 */
public abstract class AbstractHandler {

    public void onStart() {
    }

    public void onMessage(String message) {
    }

    public void onEvent(
        boolean isEnter,
        Map<String, Object> params
    ) {
    }

    public void onEventWithTag(
        boolean isEnter,
        Map<String, Object> params,
        String tag
    ) {
    }

    public void onStop() {
    }

    public void onPause() {
    }
}
