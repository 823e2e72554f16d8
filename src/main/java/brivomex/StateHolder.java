/*
 * Holds one enabled flag, false until set; no code here assigns instance.
 */
package brivomex;

public class StateHolder {

    public static StateHolder instance;

    public StateHolder() {
    }

    public boolean enabled = false;
}
