/*
 * Callback interface with one method that signals completion, with no arguments or result.
 */
package jalnolin;

public interface Listener {
    void onComplete();
}
